package emo.doors.undo;

/**
 * An undoable edit (as BasicEdit).
 */
public class UndoBase extends BasicEdit {
}
