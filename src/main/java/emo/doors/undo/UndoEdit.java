package emo.doors.undo;

/**
 * An undoable edit (as BasicEdit).
 */
public class UndoEdit extends BasicEdit {
}
