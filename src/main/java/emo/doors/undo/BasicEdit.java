/*
 * A BaseEdit with an empty clear hook that subclasses fill in to release recorded data.
 */
package emo.doors.undo;

import emo.doors.edit.BaseEdit;

/**
 * An undoable edit; clear releases its recorded data when no longer needed.
 */
public class BasicEdit extends BaseEdit {
    public void clear() {
    }
}
