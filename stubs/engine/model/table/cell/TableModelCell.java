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

    /** 表格的编号（DocumentCore.TABLE 的值）。 */
    public int getId() {
        return id instanceof Integer ? (Integer) id : 0;
    }

    public int getTableId() {
        return getId();
    }

    /** 表格在文档中的序号。 */
    public int getTableIndex() {
        return all(doc).indexOf(this);
    }

    public int getSheetId() {
        return getTableIndex();
    }

    /** 表格的第一段（表格行段落）。 */
    public app.document.model.core.PageInfo getElement() {
        return doc.cursor(rows().get(0));
    }

    /** 表格所在的节。 */
    public Object getOwner() {
        return doc.getSectionAt(0);
    }

    /** 表格的宽度（点）：各列宽之和。 */
    public float getWidth() {
        return getTableWidth();
    }

    /** 行的样式（行高）。 */
    public engine.text.element.table.CellStyle getCellStyle() {
        return new engine.text.element.table.CellStyle(this);
    }

    /** 排版状态：setValid(false) 要求重排表格。 */
    public engine.text.layout.LayoutState getLayoutState() {
        return new engine.text.layout.LayoutState(doc);
    }

    /** offset 处的位置：所在的单元格及行列。 */
    public engine.model.table.cell.CellLocation locate(long offset, DocumentCore d) {
        return new engine.model.table.cell.CellLocation(getCellAt(offset, d));
    }

    /** 表格的结构由文档的段落决定，没有缓存要刷新；重排版面。 */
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

    /** 表格的属性表（宽度、对齐、定位……，见 app.document.model.core.TableFormats）。 */
    public java.util.Map<String, Object> getFormat() {
        return app.document.model.core.TableFormats.props(doc, id);
    }

    /** offset 所在的单元格（同 getCellAt）。 */
    public TableCellModel getCell(long offset, DocumentCore d) {
        return getCellAt(offset, d);
    }

    /** 第 row 行第 col 个单元格（同 getCell）。 */
    public TableCellModel getCellAt(int row, int col) {
        return getCell(row, col);
    }

    /** 表格中第一个合并的单元格（跨几列或纵向合并），没有时为 null。 */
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
