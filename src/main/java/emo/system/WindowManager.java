package emo.system;

import javax.swing.JInternalFrame;

/**
 * 文档窗口的管理：锁定当前文档的窗口（保护工作簿的窗口时）。
 */
public class WindowManager {
    private final AppContext2 app;

    WindowManager(AppContext2 app) {
        this.app = app;
    }

    /**
     * locked 为真时当前文档的窗口不能再改变大小、最大化或最小化，为假时恢复。
     */
    public void setWindowsLocked(boolean locked) {
        FocusPanel doc = app.getActiveDocument();
        JInternalFrame window = doc == null ? null : app.getMainFrame().windowOf(doc);
        if (window != null) {
            window.setResizable(!locked);
            window.setMaximizable(!locked);
            window.setIconifiable(!locked);
        }
    }

    /**
     * 把工作簿 book 的当前工作表设为 sheet 并重画它的窗口。
     */
    public void activateSheet(app.core.model.Workbook2 book, app.core.model.AuthorInfo sheet) {
        // 选工作表标签，窗口随之换表；没有窗口时只改工作簿的当前工作表
        FocusPanel window = book.getWindow();
        for (java.awt.Component c : window == null ? new java.awt.Component[0] : window.getComponents()) {
            if (c instanceof javax.swing.JTabbedPane && book.indexOf(sheet) < ((javax.swing.JTabbedPane) c).getTabCount()) {
                ((javax.swing.JTabbedPane) c).setSelectedIndex(book.indexOf(sheet));
                return;
            }
        }
        book.setActiveSheet(book.indexOf(sheet));
    }

    /** 当前文档窗口的文档，没有打开的文档时为 null。 */
    public emo.doors.Document2 getActiveDocument() {
        FocusPanel doc = app.getActiveDocument();
        return doc == null ? null : emo.doors.Document2.of(doc, "");
    }

    /** 当前工作簿窗口中的工作表视图。 */
    public app.sheet.view.SheetView getView(Object sheet, int index) {
        return app.getEditor();
    }

    /** 重画当前文档的窗口（flags 为要更新的部分）。 */
    public void requestUpdate(int flags) {
        FocusPanel doc = app.getActiveDocument();
        if (doc != null) {
            doc.refresh();
        }
    }
}
