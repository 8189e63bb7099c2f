package emo.system;

/**
 * 当前工作表的序号；当前文档不是工作簿时为 -1。
 */
public final class ActiveSheet {
    public final int index;

    ActiveSheet(int index) {
        this.index = index;
    }
}
