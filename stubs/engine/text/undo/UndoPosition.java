package engine.text.undo;

/**
 * Stand-in for the engine's caret position after an edit (emo.doors.undo.UndoEntry.getPosition gives
 * none, so nothing creates one).
 */
public class UndoPosition {
    public void setOffset(long offset) {
    }
}
