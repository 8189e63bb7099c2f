package emo.system;

/**
 * Stand-in for the view of the web spreadsheet editor (not in this program): the undo manager posts
 * spreadsheet edits to its undo target and refreshes its undo support.
 */
public interface DoorsView {
    DoorsView getFrame();

    DoorsView getView();

    /** Receiver of undoable edits (the engine's undo manager). */
    Object getUndoTarget();

    DoorsView getUndoSupport();

    void refresh();
}
