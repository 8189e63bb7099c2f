/*
 * Fixed undo names for shape edits, indexed by the edit code.
 */
package app.history.edit.event;

/**
 * Names of shape edits in the undo history: 0 move, 1 size, 2 delete, 3 insert chart, 4 format.
 */
public final class UndoEvents {
    public static final String[] NAMES = {"移动", "大小", "删除", "插入图表", "设置格式"};

    private UndoEvents() {
    }
}
