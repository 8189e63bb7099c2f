package app.history.edit.event;

/**
 * 图形编辑在撤销记录中的名称：0 移动，1 大小，2 删除，3 插入图表，4 格式。
 */
public final class UndoEvents {
    public static final String[] NAMES = {"移动", "大小", "删除", "插入图表", "设置格式"};

    private UndoEvents() {
    }
}
