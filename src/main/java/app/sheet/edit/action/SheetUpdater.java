package app.sheet.edit.action;

import app.core.model.Workbook2;

import emo.doors.undo.UndoableAction;

import java.util.Vector;

/**
 * 工作簿上的一次操作 action 加上操作前后工作簿的列表（getElements）：撤销、恢复时连列表一起换回。
 */
public class SheetUpdater extends UndoableAction {
    private final Workbook2 book;
    private final UndoableAction action;
    private Vector before, after;

    public SheetUpdater(Workbook2 book, UndoableAction action) {
        this.book = book;
        this.action = action;
    }

    /** 记下操作前后的列表。 */
    public void update(Vector before, Vector after) {
        this.before = before;
        this.after = after;
    }

    @Override
    public boolean undo() {
        if (!super.undo()) {
            return false;
        }
        action.undo();
        if (before != null) {
            book.setElements(before);
        }
        return true;
    }

    @Override
    public boolean redo() {
        if (!super.redo()) {
            return false;
        }
        action.redo();
        if (after != null) {
            book.setElements(after);
        }
        return true;
    }
}
