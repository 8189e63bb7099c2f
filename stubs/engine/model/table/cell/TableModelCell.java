package engine.model.table.cell;

import app.document.model.core.DocumentCore;

/**
 * Stand-in for the engine's table model (the concrete table of the stand-in document, see
 * core.model.table.element.Table).
 */
public class TableModelCell extends core.model.table.element.Table implements app.table.format.CellFormat {
    public TableModelCell(DocumentCore doc, Object id, java.util.List<javax.swing.text.Element> rows) {
        super(doc, id, rows);
    }

    /** Table number (the value of DocumentCore.TABLE). */
    public int getId() {
        return id instanceof Integer ? (Integer) id : 0;
    }

    public int getTableId() {
        return getId();
    }

    /** Index of the table in the document. */
    public int getTableIndex() {
        return all(doc).indexOf(this);
    }

    public int getSheetId() {
        return getTableIndex();
    }

    /** First paragraph of the table (a table row paragraph). */
    public app.document.model.core.PageInfo getElement() {
        return doc.cursor(rows().get(0));
    }

    /** Section of the table. */
    public Object getOwner() {
        return doc.getSectionAt(0);
    }

    /** Table width (points): the sum of column widths. */
    public float getWidth() {
        return getTableWidth();
    }

    /** Row style (row height). */
    public engine.text.element.table.CellStyle getCellStyle() {
        return new engine.text.element.table.CellStyle(this);
    }

    /** Layout state: setValid(false) asks to lay out the table again. */
    public engine.text.layout.LayoutState getLayoutState() {
        return new engine.text.layout.LayoutState(doc);
    }

    /** Position at offset: the cell and its row and column. */
    public engine.model.table.cell.CellLocation locate(long offset, DocumentCore d) {
        return new engine.model.table.cell.CellLocation(getCellAt(offset, d));
    }

    /** The table structure comes from the document's paragraphs; no cache to refresh; lays out again. */
    public void refresh() {
        engine.wp.layout.PageRoot.of(doc).invalidate();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TableModelCell && ((TableModelCell) o).doc == doc && ((TableModelCell) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /** Table attributes (width, alignment, positioning...; see app.document.model.core.TableFormats). */
    public java.util.Map<String, Object> getFormat() {
        return app.document.model.core.TableFormats.props(doc, id);
    }

    /** The cell at offset (as getCellAt). */
    public TableCellModel getCell(long offset, DocumentCore d) {
        return getCellAt(offset, d);
    }

    /** Cell col of row row (as getCell). */
    public TableCellModel getCellAt(int row, int col) {
        return getCell(row, col);
    }

    /** First merged cell in the table (spanning columns or merged vertically); null when none. */
    public TableCellModel getMergeInfo() {
        for (int r = 0; r < getRowCount(); r++) {
            for (int c = 0; c < getRow(r).getCellCount(); c++) {
                TableCellModel cell = getCell(r, c);
                if (cell.getColSpan() > 1 || cell.getVerticalMerge() != 0) {
                    return cell;
                }
            }
        }
        return null;
    }
}
