package app.model.table.unit;

import engine.model.table.cell.TableModelCell;

/**
 * 文字文档中一个表格的操作单元：表格的范围；表格删去后仍记得它原来的范围，getInfo().isInvalid() 为 true。
 */
public class TableUnit {
    protected final TableModelCell table;

    public TableUnit(TableModelCell table) {
        this.table = table;
    }

    public TableModelCell getTable() {
        return table;
    }

    public long getStart() {
        return table.getStartOffset();
    }

    public long getEnd() {
        return table.getEndOffset();
    }

    public TableUnit getInfo() {
        return this;
    }

    /** 表格已不在文档中。 */
    public boolean isInvalid() {
        return !table.exists();
    }
}
