package core.pg.undo;

import emo.doors.undo.UndoSpike;

import java.util.Vector;

/**
 * Stand-in for the presentation editor's undo manager (the web presentation back end is not in
 * this program): the engine's undo manager whose list and next position the presentation undo
 * records move.
 */
public class PgUndoManager extends core.doc.undo.manage.EIOUndoManager {
    public Vector<UndoSpike> getEdits() {
        return edits;
    }

    public synchronized void moveIndexOfNextAdd(int delta) {
        indexOfNextAdd = Math.max(0, Math.min(edits.size(), indexOfNextAdd + delta));
    }

    /** Clears; name is the new action name. */
    public synchronized void reset(UndoSpike active, String name, int index) {
        edits.clear();
        indexOfNextAdd = index;
        setActiveEdit(active);
        setUndoGroup(name);
    }
}
