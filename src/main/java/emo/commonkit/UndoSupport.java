package emo.commonkit;

import app.core.model.Workbook2;

import emo.doors.undo.UndoableAction;

/**
 * 把完成的操作记入工作簿窗口的撤销记录（同 CommandUtil.execute）。
 */
public final class UndoSupport {
    private UndoSupport() {
    }

    public static void postEdit(UndoableAction action, Workbook2 book, String name) {
        CommandUtil.execute(action, book, name);
    }

    /** 同 postEdit。 */
    public static void post(UndoableAction action, Workbook2 book, String name) {
        postEdit(action, book, name);
    }
}
