package engine.model.table.cell;

import app.document.model.core.DocumentCore;

/**
 * Stand-in for the engine's table model (the concrete table of the stand-in document, see
 * core.model.table.element.Table).
 */
public class TableModelCell extends core.model.table.element.Table
{
    public TableModelCell(DocumentCore doc, Object id, java.util.List<javax.swing.text.Element> rows)
    {
        super(doc, id, rows);
    }

    /** 表格的编号（DocumentCore.TABLE 的值）。 */
    public int getId()
    {
        return id instanceof Integer ? (Integer) id : 0;
    }

    public int getTableId()
    {
        return getId();
    }

    /** 表格在文档中的序号。 */
    public int getTableIndex()
    {
        return all(doc).indexOf(this);
    }

    public int getSheetId()
    {
        return getTableIndex();
    }

    /** 表格的第一段（表格行段落）。 */
    public app.document.model.core.PageInfo getElement()
    {
        return doc.cursor(rows.get(0));
    }

    /** 表格所在的节。 */
    public Object getOwner()
    {
        return doc.getSectionAt(0);
    }

    /** 表格的宽度（点）：正文的宽度。 */
    public float getWidth()
    {
        short[] s = doc.getSectionAt(0).getAttrs();
        return doc.getAttrReader().getPageWidth(s) - doc.getAttrReader().getMarginLeft(s) - doc.getAttrReader().getMarginRight(s);
    }

    /** 行的样式（行高）。 */
    public engine.text.element.table.CellStyle getCellStyle()
    {
        return new engine.text.element.table.CellStyle(this);
    }

    /** 排版状态：setValid(false) 要求重排表格。 */
    public engine.text.layout.LayoutState getLayoutState()
    {
        return new engine.text.layout.LayoutState(doc);
    }

    /** offset 处的位置：所在的单元格及行列。 */
    public engine.model.table.cell.CellLocation locate(long offset, DocumentCore d)
    {
        return new engine.model.table.cell.CellLocation(getCellAt(offset, d));
    }

    /** 表格的结构由文档的段落决定，没有缓存要刷新；重排版面。 */
    public void refresh()
    {
        engine.wp.layout.PageRoot.of(doc).invalidate();
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof TableModelCell && ((TableModelCell) o).doc == doc && ((TableModelCell) o).id.equals(id);
    }

    @Override
    public int hashCode()
    {
        return id.hashCode();
    }
}
