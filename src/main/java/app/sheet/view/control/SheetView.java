package app.sheet.view.control;

import app.core.model.AuthorInfo;

import emo.doors.undo.UndoableAction;

/**
 * 工作表的版面：内容改变后 update 按内容和样式重算没有手动设定的行高，重画视图。
 */
public class SheetView {
    private final AuthorInfo sheet;

    public SheetView(AuthorInfo sheet) {
        this.sheet = sheet;
    }

    public SheetView getLayout() {
        return this;
    }

    /** 重排版面，返回行高的改动。 */
    public UndoableAction update() {
        UndoableAction undo = new UndoableAction();
        emo.ss1.style.PageMetrics.adjustRowHeights(sheet, 0, sheet.getUsedRowCount() - 1, undo);
        undo.end();
        sheet.getBook().refresh();
        return undo;
    }
}
