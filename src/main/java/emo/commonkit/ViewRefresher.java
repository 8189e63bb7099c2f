package emo.commonkit;

import emo.system.AppContext2;
import emo.system.FocusPanel;

/**
 * 文档改变后重画视图：当前文档窗口和主窗口。
 */
public class ViewRefresher {
    private ViewRefresher() {
    }

    /**
     * 程序 app 的视图刷新器（桌面程序只有一个程序环境）。
     */
    public static ViewRefresher of(Object app) {
        return new ViewRefresher();
    }

    /**
     * 重画第 book 个工作簿的所有工作表。
     */
    public void refreshAll(int book) {
        reset();
    }

    /**
     * 重画第 book 个工作簿的第 sheet 张工作表：只有它是当前工作表时才看得见。
     */
    public void refreshSheet(int book, int sheet) {
        FocusPanel window = AppContext2.getInstance(null).getActiveDocument();
        if (window != null && window.document instanceof app.core.model.Workbook2
            && ((app.core.model.Workbook2) window.document).getActiveSheet().getSheetIndex() == sheet) {
            window.refresh();
        }
    }

    /**
     * 重画当前文档窗口和主窗口。
     */
    public void reset() {
        AppContext2.getInstance(null).update(null, true);
    }
}
