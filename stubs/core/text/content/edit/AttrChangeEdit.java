package core.text.content.edit;

import javax.swing.undo.UndoableEdit;

/**
 * Stand-in for the engine's attribute change step: wraps the Swing attribute edit, which undoes
 * and redoes on the elements it changed.
 */
public class AttrChangeEdit extends emo.doors.undo.UndoEntry {
    private final UndoableEdit edit;

    public AttrChangeEdit(UndoableEdit edit, long offset, int length) {
        super("格式");
        this.edit = edit;
        startOffset = offset;
        endOffset = length;
    }

    @Override
    public boolean undo() {
        if (!super.undo() || !edit.canUndo()) {
            return false;
        }
        edit.undo();
        return true;
    }

    @Override
    public boolean redo() {
        if (!super.redo() || !edit.canRedo()) {
            return false;
        }
        edit.redo();
        return true;
    }
}
