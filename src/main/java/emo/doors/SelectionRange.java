package emo.doors;

import app.core.model.AuthorInfo;

/**
 * 导出到数据库的选定区域：每列一个字段，第一行可为字段名，其余各行为记录。在向导的字段表中每个字段占一行，
 * 所以 getRow() 为第一个字段在工作表中的列号，getColumn() 为字段名所在的工作表行号（两者按
 * AuthorInfo.getCellValue(行, 列) 的次序以 (getColumn(), getRow() + i) 读字段 i 的名称）。
 */
public class SelectionRange implements RangeModel {
    public final AuthorInfo sheet;

    public final CellRange range;

    public SelectionRange(AuthorInfo sheet, CellRange range) {
        this.sheet = sheet;
        this.range = range;
    }

    public int getFieldCount() {
        return range.getColumnCount();
    }

    public int getRow() {
        return range.getStartCol();
    }

    public int getColumn() {
        return range.getStartRow();
    }

    /** 区域的行数（字段名行和各记录行），字段表的“区域”一栏按它显示字段所在的单元格。 */
    public int getCellType() {
        return range.getRowCount();
    }
}
