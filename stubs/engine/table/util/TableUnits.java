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

    /** offset 所在的表格，不在表格中时为 null。 */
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

    /** 段落 p 所在的表格，不在表格中（或没有段落）时为 null。 */
    public static TableModelCell getTable(PageInfo p, DocumentCore doc) {
        return p == null ? null : getCell(p.getStartOffset(doc), doc);
    }

    /** 版面中的段落 p 所在的表格。 */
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

    /** 第 index 个表格，没有时为 null。 */
    public static TableModelCell getTableByIndex(int index, DocumentCore doc) {
        java.util.List<TableModelCell> all = Table.all(doc);
        return index >= 0 && index < all.size() ? all.get(index) : null;
    }

    /** 编号为 id 的表格的文字的数据表（表格的行在正文中）。 */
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

    /** 节 owner（表格所在的节）中单元格文字的数据表：表格在正文中，为正文的数据表。 */
    public static ChartDocument getCellContent(Object owner, DocumentCore doc) {
        return doc.getMainSheet();
    }

    /** 数据表 sheet 的单元格 (row, col) 的内容：表格的数据表中为单元格文字所在的段落（CellRange）。 */
    public static Object getCellContent(AuthorInfo sheet, int row, int col) {
        return sheet instanceof engine.data.sheet.TableSheet ? ((engine.data.sheet.TableSheet) sheet).getContent(row, col) : sheet.getCellValue(row, col);
    }

    /** 数据表 sheet 的单元格 (row, col) 的标记：表格单元格的节，没有时为 null。 */
    public static Object getCellMark(AuthorInfo sheet, int row, int col) {
        return sheet instanceof engine.data.sheet.TableSheet ? ((engine.data.sheet.TableSheet) sheet).getMark(row, col) : null;
    }

    /** offset 处的图形（锚在这个位置的），没有时为 null。 */
    public static emo.interfaces.graphics.ISolidObject getObjectAt(long offset, DocumentCore doc) {
        for (emo.interfaces.graphics.ISolidObject o : engine.wp.objects.ObjectLocator.getObjects(doc)) {
            if (engine.wp.objects.ObjectLocator.anchorOf(doc, o) == offset) {
                return o;
            }
        }
        return null;
    }

    /** 把表格的宽度 width（磅）平分给各列。 */
    public static void distributeColumns(TableModelCell table, float width) {
        float[] w = new float[table.getGridColumnCount()];
        java.util.Arrays.fill(w, w.length == 0 ? 0 : width / w.length);
        table.setGridWidths(w);
    }

    /** offset 所在的表格（表格单元），不在表格中时为 null。 */
    public static app.model.table.unit.TableUnit cellAt(long offset, DocumentCore doc) {
        TableModelCell t = getCell(offset, doc);
        return t == null ? null : new app.model.table.unit.TableUnit(t);
    }

    /** 磅值换成度量单位 unit（见 DlgUtility.toDisplayUnit）的值。 */
    public static float toDisplayUnit(float points, int unit) { return emo.commonkit.DlgUtility.toDisplayUnit(points, unit); }
    public static float toUnit(float points, int unit) { return toDisplayUnit(points, unit); }
    /** 度量单位 unit 的值换成磅。 */
    public static float fromDisplayUnit(float value, int unit) { return emo.commonkit.DlgUtility.fromDisplayUnit(value, unit); }
    public static float toStorageUnit(float value, int unit) { return fromDisplayUnit(value, unit); }
    public static float fromUnit(float value, int unit) { return fromDisplayUnit(value, unit); }

    /** 文档 doc 的 offset 处是否在表格中。 */
    public static boolean isInTable(DocumentCore doc, long offset) {
        return getCell(offset, doc) != null;
    }
}
