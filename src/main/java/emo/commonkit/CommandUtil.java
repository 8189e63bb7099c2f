/*
 * Adds a finished action to the workbook window's undo list under a name. Nothing is added when
 * the workbook has no window or the action is empty.
 */
package emo.commonkit;

import app.core.model.Workbook2;

import emo.doors.undo.UndoableAction;

/**
 * Runs commands: records the finished action under the command name in the workbook window's undo list.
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
