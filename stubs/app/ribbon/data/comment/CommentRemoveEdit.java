package app.ribbon.data.comment;

import emo.interfaces.graphics.ISolidObject;

/**
 * The undoable removal of a comment (recorded before the removal, finished after it): undo puts the
 * comment back through its CommentManager, redo removes it again.
 */
public class CommentRemoveEdit extends emo.doors.edit.BaseEdit {
    private final CommentManager manager;

    private final ISolidObject comment;

    private final int flag;

    private boolean finished;

    public CommentRemoveEdit(CommentManager manager, ISolidObject comment, boolean inserted, int flag) {
        this.manager = manager;
        this.comment = comment;
        this.flag = flag;
    }

    /** The comment was deleted: only undo after this puts it back. */
    public void finish() {
        finished = true;
    }

    @Override
    public boolean undo() {
        if (!finished || !super.undo()) {
            return false;
        }
        manager.restore(comment);
        return true;
    }

    @Override
    public boolean redo() {
        if (!super.redo()) {
            return false;
        }
        manager.removeComment(comment, flag);
        return true;
    }
}
