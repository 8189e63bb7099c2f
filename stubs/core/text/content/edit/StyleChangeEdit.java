package core.text.content.edit;

/**
 * Stand-in for the engine's style change step (an attribute change kind).
 */
public class StyleChangeEdit extends AttrChangeEdit {
    public StyleChangeEdit(javax.swing.undo.UndoableEdit edit, long offset, int length) {
        super(edit, offset, length);
    }
}
