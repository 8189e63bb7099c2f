package core.text.shape.edit;

/**
 * Stand-in for the engine's step on a shape anchored in the text; it takes one character (the
 * anchor) in the text.
 */
public class ShapeEdit extends emo.doors.undo.UndoEntry {
}
