package emo.doors.undo;

import emo.doors.edit.BaseEdit;

/**
 * 可撤销的编辑，不再需要时 clear 放开所记的数据。
 */
public class BasicEdit extends BaseEdit {
    public void clear() {
    }
}
