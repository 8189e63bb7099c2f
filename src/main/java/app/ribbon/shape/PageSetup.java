/*
 * Reads and writes a document's page settings. They are kept as property 7 of the current sheet
 * when the document has one, otherwise as the document's value at (7, 0, 0). load takes a copy for
 * editing and save stores a copy, so the stored object and the one being edited never share state.
 */
package app.ribbon.shape;

import app.print.PageSettings;

import emo.doors.Document2;

/**
 * 文档的页面设置：工作簿为当前工作表的（属性 7），其他文档为页面设置对话框确定时记下的。
 */
public class PageSetup {
    private final Document2 document;

    /**
     * Null until load is called.
     */
    private PageSettings settings;

    /**
     * @param view 文档的视图（本程序不用，可为 null）
     */
    public PageSetup(Document2 document, Object view) {
        this.document = document;
    }

    /**
     * 读入文档的页面设置（的副本）；没有设过时为空的设置（各项未设）。
     */
    public void load() {
        // A null document yields no saved value, which leads to fresh settings.
        Object saved = document == null ? null : document.getSheet() != null ? document.getSheet().getProperty(7) : document.getValue(7, 0, 0);
        settings = saved instanceof PageSettings ? ((PageSettings) saved).clone() : new PageSettings();
    }

    /**
     * load 读入的设置。
     */
    public PageSettings getSettings() {
        return settings;
    }

    /**
     * 把 settings 记为文档 document 的页面设置（工作簿记在当前工作表上）。
     */
    public static void save(Document2 document, PageSettings settings) {
        // The sheet check matches load's, so settings saved here are found by the next load.
        if (document.getSheet() != null) {
            document.getSheet().setProperty(7, settings.clone());
        } else {
            document.setValue(7, 0, 0, settings.clone());
        }
    }
}
