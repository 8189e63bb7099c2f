package app.edit.range;

/**
 * 选定的单元格所在的表格（边框和底纹对话框把设置用到它上）。
 */
public class CellRangeInfo {
    /** 表格的编号（DocumentCore.TABLE 的值）。 */
    public final Object table;

    public CellRangeInfo(Object table) {
        this.table = table;
    }
}
