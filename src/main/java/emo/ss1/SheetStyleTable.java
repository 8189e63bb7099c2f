package emo.ss1;

/**
 * 工作簿的格式表：查出的格式序号到可用的样式序号。
 */
public interface SheetStyleTable {
    /** 序号 index 的样式在表中时为 index，否则（含 -1）为 -1。 */
    int resolve(int index);
}
