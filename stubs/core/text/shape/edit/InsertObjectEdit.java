package core.text.shape.edit;

/**
 * Stand-in for the engine's step that inserts an embedded object in the text.
 */
public class InsertObjectEdit extends emo.doors.undo.UndoEntry {
}
