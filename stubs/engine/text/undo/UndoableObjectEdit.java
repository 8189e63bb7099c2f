package engine.text.undo;

/**
 * Stand-in for the engine's undo entry bound to an object (a shape or a document): undoes and
 * redoes the entry it wraps.
 */
public class UndoableObjectEdit extends emo.doors.undo.UndoEntry {
    private final emo.doors.undo.UndoEntry entry;

    public UndoableObjectEdit(Object target, emo.doors.undo.UndoEntry entry) {
        super(entry.getEditName());
        this.entry = entry;
    }

    @Override
    public boolean undo() {
        return super.undo() && entry.undo();
    }

    @Override
    public boolean redo() {
        return super.redo() && entry.redo();
    }
}
