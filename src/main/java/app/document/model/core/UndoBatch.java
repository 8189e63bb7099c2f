package app.document.model.core;

import javax.swing.event.UndoableEditListener;
import javax.swing.undo.CompoundEdit;

/**
 * 把一批文字改动（查找对话框的替换）合为一次撤消：setEnabled(false) 起记下文档内容的改动，setEnabled(true)
 * 停止记录，commit 把记下的改动作为一项“替换”记入文档窗口的撤消记录。
 */
public class UndoBatch {
    private final DocumentCore doc;

    private CompoundEdit edit, done;

    private final UndoableEditListener recorder = e -> edit.addEdit(e.getEdit());

    UndoBatch(DocumentCore doc) {
        this.doc = doc;
    }

    public void setEnabled(boolean enabled) {
        if (!enabled && edit == null) {
            edit = new CompoundEdit();
            doc.getContent().addUndoableEditListener(recorder);
        } else if (enabled && edit != null) {
            doc.getContent().removeUndoableEditListener(recorder);
            edit.end();
            done = edit;
            edit = null;
        }
    }

    public void commit() {
        CompoundEdit batch = done;
        done = null;
        emo.system.FocusPanel window = doc.getView();
        if (batch == null || !batch.isSignificant() || window == null) {
            return;
        }
        window.addEdit(new emo.doors.edit.BaseEdit() {
            @Override
            public boolean undo() {
                if (!super.undo()) {
                    return false;
                }
                batch.undo();
                return true;
            }

            @Override
            public boolean redo() {
                if (!super.redo()) {
                    return false;
                }
                batch.redo();
                return true;
            }
        }, "替换");
    }
}
