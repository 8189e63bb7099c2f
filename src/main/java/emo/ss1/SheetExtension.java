/*
 * Defines a typed sheet extension: checkOperation can veto an operation before it runs by
 * returning a message number, applyOperation then adjusts the extension, and getType keys it on
 * the sheet.
 */
package emo.ss1;

import emo.doors.undo.UndoList;

/**
 * Extension hung on a sheet (by type, such as 2 merged cells): operations on the sheet ask it first, and it follows them when they run.
 */
public abstract class SheetExtension {
    /** The extension's type. */
    public abstract int getType();

    /** Whether operation op may run: null if so, else a message number. */
    public abstract Object checkOperation(SheetOperation op, boolean showMsg);

    /** Follows operation op, recording undo data in undo. */
    public abstract void applyOperation(SheetOperation op, UndoList undo);

    public abstract void dispose();
}
