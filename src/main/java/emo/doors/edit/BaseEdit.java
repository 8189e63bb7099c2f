/*
 * Base for undoable edits; one flag makes undo and redo alternate.
 */
package emo.doors.edit;

/**
 * An undoable edit. undo and redo alternate: an undone edit cannot be undone again, nor one not undone be redone;
 * these return false. Subclasses call the superclass method first and make their own changes when it returns true.
 */
public class BaseEdit {
    /**
     * Starts false, so a new edit can be undone, but a redo before any undo returns false.
     */
    private boolean undone;

    public boolean undo() {
        if (undone) {
            return false;
        }
        // Set only after the check, so a second undo in a row returns false and changes nothing.
        undone = true;
        return true;
    }

    public boolean redo() {
        if (!undone) {
            return false;
        }
        undone = false;
        return true;
    }
}
