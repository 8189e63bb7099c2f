/*
 * Keeps one record per workbook owner in a weak map, so a record is dropped once its owner is
 * unreachable. execute stores the action as the owner's current action, then passes it with its
 * name to the window's LIST_EDIT callback. flush ends and clears the actions of all records.
 * lookup and flush share the class lock.
 */
package emo.commonkit;

import app.core.model.Workbook2;
import app.sheet.edit.action.SheetUpdater;

import emo.doors.undo.UndoableAction;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Record of actions done on a workbook: execute records the action in the undo list through the document window's result callback (command Workbook2.LIST_EDIT),
 * and makes it the workbook's current action (lookup(workbook).getAction()) until flush.
 */
public class CommandRunner {
    private static final Map<Object, CommandRunner> RUNNERS = new WeakHashMap<Object, CommandRunner>();

    private UndoableAction action;

    /** Records the finished action in workbook book under name name; the current action is a SheetUpdater wrapping it. */
    public static void execute(UndoableAction action, Workbook2 book, String name) {
        SheetUpdater updater = action instanceof SheetUpdater ? (SheetUpdater) action : new SheetUpdater(book, action);
        // The action is set before the callback, so getAction already returns the updater while
        // the callback runs. Readers must look up with the store's owner, which is the key used
        // here.
        lookup(book.getStore().getOwner()).action = updater;
        book.getWindow().onDialogResult(new Object[] {name, updater}, Workbook2.LIST_EDIT, 0);
    }

    /** The record of workbook owner. */
    public static synchronized CommandRunner lookup(Object owner) {
        return RUNNERS.computeIfAbsent(owner, k -> new CommandRunner());
    }

    public UndoableAction getAction() {
        return action;
    }

    /** Ends each workbook's current action: later edits are not merged into it. */
    public void flush() {
        synchronized (CommandRunner.class) {
            // Covers every record, not just the one flush is called on.
            for (CommandRunner r : RUNNERS.values()) {
                if (r.action != null) {
                    r.action.end();
                }
                r.action = null;
            }
        }
    }
}
