package engine.wp.doc;

import emo.doors.ChartDocument;

/**
 * Stand-in for the engine's data sheet helpers: records of a sheet's tables and its paragraph
 * elements (see core.model.document.text.SheetData).
 */
public final class DocUtil {
    public static int getCount(ChartDocument sheet, int table) {
        return sheet.getCount(table);
    }

    public static int countItems(ChartDocument sheet, int table) { return getCount(sheet, table); }
    public static int countOf(ChartDocument sheet, int table) { return getCount(sheet, table); }

    /** 表 table 的第 index 项。 */
    public static Object getObject(ChartDocument sheet, int table, int index) {
        return sheet.getObject(table, index);
    }

    public static Object getAuxObject(ChartDocument sheet, int table, int index) { return getObject(sheet, table, index); }
    public static Object getValue(ChartDocument sheet, int table, int index) { return getObject(sheet, table, index); }
    public static Object getItem(ChartDocument sheet, int table, int index) { return getObject(sheet, table, index); }
    public static Object itemAt(ChartDocument sheet, int table, int index) { return getObject(sheet, table, index); }
    public static Object findSolid(ChartDocument sheet, int table, int index) { return getObject(sheet, table, index); }

    /** 表 table 的第 index 项的数据（列表、列表级别的格式）。 */
    public static Object getAttribute(ChartDocument sheet, int table, int index) {
        return sheet.getData(table, index);
    }

    /** 第 index 段的第 column 项（0 为段落）。 */
    public static Object getElement(ChartDocument sheet, int index, int column) {
        return sheet.getElement(index, column);
    }

    public static Object findElement(ChartDocument sheet, int index, int column) { return getElement(sheet, index, column); }
}
