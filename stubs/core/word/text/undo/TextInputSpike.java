package core.word.text.undo;

/**
 * Stand-in for the engine's typing step inside a shape's text (kept when other steps of a typing
 * edit on a placeholder are dropped).
 */
public class TextInputSpike extends emo.doors.undo.UndoSpike {
}
