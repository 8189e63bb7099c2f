/*
 * Adds the edit only to an EIOUndoManager target.
 */
package emo.commonkit;

import emo.doors.undo.UndoSpike;

/**
 * Stand-in for the engine's helper that posts an undo step to an undo target (the engine's undo
 * manager) under a name.
 */
public class UndoUtil {
    public static void postEdit(UndoSpike spike, Object target, String name) {
        if (name != null) {
            spike.setEditName(name);
        }
        if (target instanceof core.doc.undo.manage.EIOUndoManager) {
            ((core.doc.undo.manage.EIOUndoManager) target).addEdit(spike);
        }
    }
}
