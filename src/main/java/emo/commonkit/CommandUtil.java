package emo.commonkit;

import app.core.model.Workbook2;

import emo.doors.undo.UndoableAction;

/**
 * 执行命令：把完成的操作以命令名记入工作簿窗口的撤销记录。
 */
public final class CommandUtil {
    private CommandUtil() {
    }

    public static void execute(UndoableAction action, Workbook2 book, String name) {
        if (book.getWindow() != null && !action.isEmpty()) {
            book.getWindow().addEdit(action, name);
        }
    }
}
