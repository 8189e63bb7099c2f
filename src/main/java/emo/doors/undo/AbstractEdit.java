/*
 * An undo step whose die first calls clear, so subclasses can release what they hold, and then
 * marks itself dead.
 */
package emo.doors.undo;

/**
 * An undoable edit; when discarded (die), clear releases what it holds.
 */
public class AbstractEdit extends UndoSpike {
    /** Releases the objects the edit refers to when no longer used. */
    public void clear() {
    }

    @Override
    public void die() {
        clear();
        super.die();
    }
}
