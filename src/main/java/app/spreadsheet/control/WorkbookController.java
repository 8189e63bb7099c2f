package app.spreadsheet.control;

import emo.system.AppContext2;

import java.awt.Cursor;

/**
 * 工作簿窗口的控制：鼠标指针和状态栏。
 */
public class WorkbookController {
    private final AppContext2 app;

    public WorkbookController(AppContext2 app) {
        this.app = app;
    }

    /** 鼠标指针恢复为普通的箭头。 */
    public void restoreCursor() {
        app.getMainFrame().setCursor(Cursor.getDefaultCursor());
    }

    public void setStatusText(String text) {
        app.getMainFrame().showStatus(text);
    }
}
