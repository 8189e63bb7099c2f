/*
 * Forwards finished actions to CommandUtil.execute; post calls postEdit, which calls execute, so
 * the two behave the same.
 */
package emo.commonkit;

import app.core.model.Workbook2;

import emo.doors.undo.UndoableAction;

/**
 * Records finished actions in the workbook window's undo list (as CommandUtil.execute).
 */
public final class UndoSupport {
    private UndoSupport() {
    }

    public static void postEdit(UndoableAction action, Workbook2 book, String name) {
        CommandUtil.execute(action, book, name);
    }

    /** Same as postEdit. */
    public static void post(UndoableAction action, Workbook2 book, String name) {
        postEdit(action, book, name);
    }
}
