package engine.table.util;

import app.core.model.AuthorInfo;
import app.document.model.core.DocumentCore;
import app.document.model.core.PageInfo;
import core.model.table.element.Table;
import emo.doors.ChartDocument;
import engine.model.table.cell.TableModelCell;

/**
 * Stand-in for the engine's table helpers: the tables of the stand-in document (see
 * core.model.table.element.Table) by offset, paragraph and index, their data sheets, and the
 * cells of a table's data sheet (engine.data.sheet.TableSheet). The stand-in has no nested tables,
 * so the innermost and the outermost table at an offset are the same.
 */
public final class TableUnits {
    private TableUnits() {
    }

    /** The table at offset; null when not in a table. */
    public static TableModelCell getCell(long offset, DocumentCore doc) {
        return Table.at(doc, offset);
    }

    public static TableModelCell getTable(long offset, DocumentCore doc) { return getCell(offset, doc); }
    public static TableModelCell getCellAt(DocumentCore doc, long offset) { return getCell(offset, doc); }
    public static TableModelCell getTableAt(long offset, DocumentCore doc) { return getCell(offset, doc); }
    public static TableModelCell findCell(long offset, DocumentCore doc) { return getCell(offset, doc); }
    public static TableModelCell findTable(long offset, DocumentCore doc) { return getCell(offset, doc); }
    public static TableModelCell getTopTable(long offset, DocumentCore doc) { return getCell(offset, doc); }
    public static TableModelCell findParentCell(long offset, DocumentCore doc) { return getCell(offset, doc); }

    /** The table of paragraph p; null when not in a table (or no paragraph). */
    public static TableModelCell getTable(PageInfo p, DocumentCore doc) {
        return p == null ? null : getCell(p.getStartOffset(doc), doc);
    }

    /** The table of layout paragraph p. */
    public static TableModelCell getTable(engine.kit.ui.EditorDialog p, DocumentCore doc) {
        return p == null ? null : getCell(p.getStartOffset(doc), doc);
    }

    public static boolean isInTable(PageInfo p, DocumentCore doc) {
        return getTable(p, doc) != null;
    }

    public static boolean isTable(PageInfo p, DocumentCore doc) {
        return isInTable(p, doc);
    }

    public static boolean isTableParagraph(engine.kit.ui.EditorDialog p, DocumentCore doc) {
        return getTable(p, doc) != null;
    }

    public static int getTableCount(DocumentCore doc) {
        return Table.all(doc).size();
    }

    /** Table index; null when missing. */
    public static TableModelCell getTableByIndex(int index, DocumentCore doc) {
        java.util.List<TableModelCell> all = Table.all(doc);
        return index >= 0 && index < all.size() ? all.get(index) : null;
    }

    /** Data table of the text of the table with id id (the table's rows are in the main text). */
    public static ChartDocument getSheet(int id, DocumentCore doc) {
        for (TableModelCell t : Table.all(doc)) {
            if (t.getId() == id) {
                return core.model.document.text.SheetData.forTable(doc, t);
            }
        }
        return doc.getMainSheet();
    }

    public static ChartDocument getTableSheet(int id, DocumentCore doc) {
        return getSheet(id, doc);
    }

    /** Data table of cell text in section owner (the table's section): the table is in the main text, so the main text's table. */
    public static ChartDocument getCellContent(Object owner, DocumentCore doc) {
        return doc.getMainSheet();
    }

    /** Content of cell (row, col) of data table sheet: in a table's data table, the paragraph holding the cell text (CellRange). */
    public static Object getCellContent(AuthorInfo sheet, int row, int col) {
        return sheet instanceof engine.data.sheet.TableSheet ? ((engine.data.sheet.TableSheet) sheet).getContent(row, col) : sheet.getCellValue(row, col);
    }

    /** Mark of cell (row, col) of data table sheet: the table cell's section; null when none. */
    public static Object getCellMark(AuthorInfo sheet, int row, int col) {
        return sheet instanceof engine.data.sheet.TableSheet ? ((engine.data.sheet.TableSheet) sheet).getMark(row, col) : null;
    }

    /** The shape at offset (anchored there); null when none. */
    public static emo.interfaces.graphics.ISolidObject getObjectAt(long offset, DocumentCore doc) {
        for (emo.interfaces.graphics.ISolidObject o : engine.wp.objects.ObjectLocator.getObjects(doc)) {
            if (engine.wp.objects.ObjectLocator.anchorOf(doc, o) == offset) {
                return o;
            }
        }
        return null;
    }

    /** Splits table width width (points) evenly among the columns. */
    public static void distributeColumns(TableModelCell table, float width) {
        float[] w = new float[table.getGridColumnCount()];
        java.util.Arrays.fill(w, w.length == 0 ? 0 : width / w.length);
        table.setGridWidths(w);
    }

    /** The table at offset (table unit); null when not in a table. */
    public static app.model.table.unit.TableUnit cellAt(long offset, DocumentCore doc) {
        TableModelCell t = getCell(offset, doc);
        return t == null ? null : new app.model.table.unit.TableUnit(t);
    }

    /** Converts points to a value in unit unit (see DlgUtility.toDisplayUnit). */
    public static float toDisplayUnit(float points, int unit) { return emo.commonkit.DlgUtility.toDisplayUnit(points, unit); }
    public static float toUnit(float points, int unit) { return toDisplayUnit(points, unit); }
    /** Converts a value in unit unit to points. */
    public static float fromDisplayUnit(float value, int unit) { return emo.commonkit.DlgUtility.fromDisplayUnit(value, unit); }
    public static float toStorageUnit(float value, int unit) { return fromDisplayUnit(value, unit); }
    public static float fromUnit(float value, int unit) { return fromDisplayUnit(value, unit); }

    /** Whether offset of document doc is in a table. */
    public static boolean isInTable(DocumentCore doc, long offset) {
        return getCell(offset, doc) != null;
    }
}
