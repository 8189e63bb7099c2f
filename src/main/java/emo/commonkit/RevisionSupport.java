package emo.commonkit;

import app.core.model.Workbook2;
import app.sheet.edit.ReviewController;

import emo.system.AppContext2;
import emo.system.FocusPanel;

/**
 * 当前工作簿的修订：把视图中的改变记为修订，更新修订的显示。
 */
public final class RevisionSupport {
    private final Workbook2 book;

    private RevisionSupport(Workbook2 book) {
        this.book = book;
    }

    /** 程序 app 当前的工作簿的修订；当前文档不是工作簿时不做什么。 */
    public static RevisionSupport forContext(AppContext2 app) {
        FocusPanel doc = app.getActiveDocument();
        return new RevisionSupport(doc != null && doc.document instanceof Workbook2 ? (Workbook2) doc.document : null);
    }

    /** 把还没有记下的单元格改变记为修订。 */
    public void refresh() {
        if (book != null) {
            ((ReviewController) book.getController(19)).getLog().sync();
        }
    }

    /** 修订的设置改变后：按设置开始或停止追踪修订，重画当前工作簿，更新菜单项。 */
    public static void update(AppContext2 app) {
        RevisionSupport s = forContext(app);
        if (s.book != null) {
            s.book.updateTracking();
            s.book.refresh();
        }
        app.getActionManager().refresh();
    }
}
