package engine.model.table.cell;

/**
 * Stand-in for the engine's table cell model (the concrete cell of the stand-in tables).
 */
public class TableCellModel extends engine.text.element.table.TableCell {
    public TableCellModel(core.model.table.element.TableRow row, int column, long start, long end) {
        super(row, column, start, end);
    }

    /** Whether the cell's text is empty (only the end mark). */
    public boolean isEmpty() {
        return end - start <= 1;
    }

    /** Cell content: its text (without the end mark). */
    public Object getContent() {
        try {
            return row.getTable().getDocument().getText(start, (int) (end - start - 1));
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Section of the cell's text: a run from its row paragraph (see engine.text.attr.SectionProps.CellSection). */
    public engine.text.attr.SectionProps getCellSection() {
        app.document.model.core.DocumentCore d = row.getTable().getDocument();
        return new engine.text.attr.SectionProps.CellSection(d, d.getContent().getDefaultRootElement().getElementIndex((int) start));
    }

    /** The cell's table. */
    public TableModelCell getTableModel() {
        return (TableModelCell) row.getTable();
    }

    public boolean contains(long offset) {
        return offset >= start && offset < end;
    }

    /** Cell attributes (text direction): the cell itself. */
    public TableCellModel getAttributes() {
        return this;
    }

    /** Text direction (row paragraph attribute "textDirection", 0 horizontal). */
    public byte getTextDirection() {
        int[] d = row.attrs("textDirection", 0);
        return (byte) (column < d.length ? d[column] : 0);
    }

    public int getColumnIndex() {
        return getColumn();
    }

    /** Next cell in the table (next in the row, or the first of the next row at the row end); null when none. */
    public TableCellModel getNext() {
        core.model.table.element.Table t = row.getTable();
        return column + 1 < row.getCellCount() ? t.getCell(row.getIndex(), column + 1) : t.getCell(row.getIndex() + 1, 0);
    }

    /** The cell a merged cell belongs to. */
    public TableCellModel getOwnerCell() {
        return (TableCellModel) getOwner();
    }

    public engine.text.element.table.TableRow getRow() {
        return (engine.text.element.table.TableRow) row;
    }

    /** Covered by a vertical merge (continues the cell above). */
    public boolean isCovered() {
        return isMerged();
    }

    /** The cell is still in the table. */
    public boolean isInTable() {
        return getTableModel() != null && getTableModel().exists();
    }
}
