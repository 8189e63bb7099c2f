package emo.doors.undo;

/**
 * 文档中一处的编辑：起点 startOffset、终点（或长度）endOffset；未设置的为 Integer.MIN_VALUE。
 * 撤消管理器在别人的编辑撤消、恢复后用 setStartOffset、setEndOffset 移动它；收缩为空时 collapsed，
 * 撤消、恢复时跳过。
 */
public class UndoEntry extends UndoSpike {
    protected long startOffset = Integer.MIN_VALUE, endOffset = Integer.MIN_VALUE;

    private boolean collapsed;

    public UndoEntry() {
    }

    public UndoEntry(String name) {
        super(name);
    }

    public long getStartOffset() {
        return startOffset;
    }

    public void setStartOffset(long offset) {
        startOffset = offset;
    }

    public long getEndOffset() {
        return endOffset;
    }

    public void setEndOffset(long offset) {
        endOffset = offset;
    }

    /** 编辑处：起点。 */
    public long getOffset() {
        return startOffset;
    }

    /** 编辑的长度：终点为长度时的 endOffset，没有时为 0。 */
    public long getLength() {
        return endOffset > Integer.MIN_VALUE ? endOffset : 0;
    }

    /** 编辑后插入点的位置，没有时为 null。 */
    public engine.text.undo.UndoPosition getPosition() {
        return null;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    public boolean isSkipped() {
        return collapsed;
    }

    /** 删去的内容，没有时为 null。 */
    public engine.text.undo.RemovedContent getRemovedContent() {
        return null;
    }
}
