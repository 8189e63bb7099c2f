package engine.model.table.cell;

/**
 * Stand-in for the engine's table cell model (the concrete cell of the stand-in tables).
 */
public class TableCellModel extends engine.text.element.table.TableCell {
    public TableCellModel(core.model.table.element.TableRow row, int column, long start, long end) {
        super(row, column, start, end);
    }

    /** 单元格的文字是否为空（只有结束标记）。 */
    public boolean isEmpty() {
        return end - start <= 1;
    }

    /** 单元格的内容：它的文字（不含结束标记）。 */
    public Object getContent() {
        try {
            return row.getTable().getDocument().getText(start, (int) (end - start - 1));
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** 单元格的文字所在的节：从它的行段落开始的一段（见 engine.text.attr.SectionProps.CellSection）。 */
    public engine.text.attr.SectionProps getCellSection() {
        app.document.model.core.DocumentCore d = row.getTable().getDocument();
        return new engine.text.attr.SectionProps.CellSection(d, d.getContent().getDefaultRootElement().getElementIndex((int) start));
    }

    /** 单元格所在的表格。 */
    public TableModelCell getTableModel() {
        return (TableModelCell) row.getTable();
    }

    public boolean contains(long offset) {
        return offset >= start && offset < end;
    }

    /** 单元格的属性（文字方向）：单元格自己。 */
    public TableCellModel getAttributes() {
        return this;
    }

    /** 文字方向（行段落的属性 "textDirection"，0 横排）。 */
    public byte getTextDirection() {
        int[] d = row.attrs("textDirection", 0);
        return (byte) (column < d.length ? d[column] : 0);
    }

    public int getColumnIndex() {
        return getColumn();
    }

    /** 表格中的下一个单元格（本行的下一个，行末时为下一行的第一个），没有时为 null。 */
    public TableCellModel getNext() {
        core.model.table.element.Table t = row.getTable();
        return column + 1 < row.getCellCount() ? t.getCell(row.getIndex(), column + 1) : t.getCell(row.getIndex() + 1, 0);
    }

    /** 合并的单元格所属的单元格。 */
    public TableCellModel getOwnerCell() {
        return (TableCellModel) getOwner();
    }

    public engine.text.element.table.TableRow getRow() {
        return (engine.text.element.table.TableRow) row;
    }

    /** 被纵向合并盖住（接上一行的单元格）。 */
    public boolean isCovered() {
        return isMerged();
    }

    /** 单元格还在表格中。 */
    public boolean isInTable() {
        return getTableModel() != null && getTableModel().exists();
    }
}
