package app.editor.toolbar.undo;

import emo.doors.undo.UndoableAction;

/**
 * 文字文档的一次编辑：编辑中的各步（插入、删除、格式），按名称记入文档的编辑历史。
 */
public class DocumentUndoEntry extends engine.text.edit.group.GroupedAction {
    private final Object document;

    public DocumentUndoEntry(Object document) {
        this.document = document;
    }

    public void add(UndoableAction action) {
        addEdit(action);
    }

    /** 最后一步，没有时为 null。 */
    public emo.doors.edit.BaseEdit lastEdit() {
        java.util.Vector<emo.doors.edit.BaseEdit> edits = getEdits();
        return edits.isEmpty() ? null : edits.lastElement();
    }

    public void setName(String name) {
        setEditName(name);
    }
}
