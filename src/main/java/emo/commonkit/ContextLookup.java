package emo.commonkit;

import emo.doors.Document2;
import emo.system.AppContext2;

/**
 * 程序环境中的通知：文档的改变告诉显示它的窗口和主窗口的状态栏。
 */
public final class ContextLookup {
    private final AppContext2 app;

    private ContextLookup(AppContext2 app) {
        this.app = app;
    }

    public static ContextLookup forContext(AppContext2 app) {
        return new ContextLookup(app);
    }

    /** 工作簿文档 doc 的第 sheet 个工作表受了保护：重画文档窗口，在状态栏中说明。 */
    public void notifyProtected(Document2 doc, int sheet) {
        doc.window.refresh();
        app.getMainFrame().showStatus("工作表“" + doc.getBook().getSheet(sheet).getName() + "”已保护");
    }
}
