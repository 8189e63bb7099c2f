package core.text.content.edit;

/**
 * Stand-in for the engine's format change step (an attribute change kind).
 */
public class FormatChangeEdit extends AttrChangeEdit {
    public FormatChangeEdit(javax.swing.undo.UndoableEdit edit, long offset, int length) {
        super(edit, offset, length);
    }
}
