package emo.doors.undo;

import emo.doors.edit.BaseEdit;

/**
 * 一次操作的撤销记录：依次加入的编辑。
 */
public class UndoList extends UndoableAction {
    public void add(BaseEdit edit) {
        addEdit(edit);
    }
}
