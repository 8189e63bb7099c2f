/*
 * A base undo step holding an optional name and a dead flag; once die is called, undo and redo
 * return false without reaching BaseEdit.
 */
package emo.doors.undo;

import emo.doors.edit.BaseEdit;

/**
 * A named undoable edit step. After die it cannot be undone or redone.
 */
public class UndoSpike extends BaseEdit {
    private String name;

    private boolean dead;

    public UndoSpike() {
    }

    public UndoSpike(String name) {
        this.name = name;
    }

    public String getEditName() {
        return name;
    }

    public void setEditName(String name) {
        this.name = name;
    }

    public String getPresentationName() {
        // A null name shows as the empty string.
        return name == null ? "" : name;
    }

    /** Whether the step is visible to the user (not only a selection or view change). */
    public boolean isSignificant() {
        return true;
    }

    public void die() {
        dead = true;
    }

    @Override
    public boolean undo() {
        // Short-circuit: after die, super.undo is never called.
        return !dead && super.undo();
    }

    @Override
    public boolean redo() {
        return !dead && super.redo();
    }
}
