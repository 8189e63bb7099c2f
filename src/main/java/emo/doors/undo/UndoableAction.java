package emo.doors.undo;

import emo.doors.edit.BaseEdit;

import java.util.ArrayList;
import java.util.List;

/**
 * 由几个编辑组成的一次可撤销的操作：撤销时按相反的顺序撤销各编辑，恢复时按原顺序。
 */
public class UndoableAction extends UndoEntry {
    private final List<BaseEdit> edits = new ArrayList<BaseEdit>();

    private boolean ended;

    /**
     * 加入编辑 edit（null 不加）；操作结束后不再加入。
     */
    public void addEdit(BaseEdit edit) {
        if (edit != null && !ended) {
            edits.add(edit);
        }
    }

    /**
     * 结束操作。
     */
    public void end() {
        ended = true;
    }

    public void commit() {
        end();
    }

    public boolean isEmpty() {
        return edits.isEmpty();
    }

    @Override
    public boolean undo() {
        if (!super.undo()) {
            return false;
        }
        for (int i = edits.size() - 1; i >= 0; i--) {
            edits.get(i).undo();
        }
        return true;
    }

    @Override
    public boolean redo() {
        if (!super.redo()) {
            return false;
        }
        for (BaseEdit e : edits) {
            e.redo();
        }
        return true;
    }

    /** 各编辑（文字文档的编辑都是 UndoEntry）。 */
    public java.util.Vector<BaseEdit> getEdits() {
        return new java.util.Vector<BaseEdit>(edits);
    }

    public java.util.Vector<BaseEdit> getChildren() {
        return getEdits();
    }

    /** 同 addEdit。 */
    public void add(BaseEdit edit) {
        addEdit(edit);
    }

    public void addAction(BaseEdit edit) {
        addEdit(edit);
    }

    public void append(BaseEdit edit) {
        addEdit(edit);
    }

    /** 同 end。 */
    public void finish() {
        end();
    }

    public void finishEdit() {
        end();
    }

    /** 同 addEdit。 */
    public void addEntry(BaseEdit edit) {
        addEdit(edit);
    }
}
