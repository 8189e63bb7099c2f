package engine.table.util;

import app.document.model.core.DocumentCore;
import engine.model.table.cell.TableModelCell;

/**
 * Stand-in for the engine's table helpers: the tables of the stand-in document (see
 * core.model.table.element.Table) by offset and by index.
 */
public final class TableUnits
{
    private TableUnits()
    {
    }

    /** offset 所在的表格，不在表格中时为 null。 */
    public static TableModelCell getCell(long offset, DocumentCore doc)
    {
        return core.model.table.element.Table.at(doc, offset);
    }

    public static int getTableCount(DocumentCore doc)
    {
        return core.model.table.element.Table.all(doc).size();
    }

    /** 第 index 个表格，没有时为 null。 */
    public static TableModelCell getTable(int index, DocumentCore doc)
    {
        java.util.List<TableModelCell> all = core.model.table.element.Table.all(doc);
        return index >= 0 && index < all.size() ? all.get(index) : null;
    }
}
