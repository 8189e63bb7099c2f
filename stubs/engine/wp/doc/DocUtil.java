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

    /** Entry index of table table. */
    public static Object getObject(ChartDocument sheet, int table, int index) {
        return sheet.getObject(table, index);
    }

    public static Object getAuxObject(ChartDocument sheet, int table, int index) { return getObject(sheet, table, index); }
    public static Object getValue(ChartDocument sheet, int table, int index) { return getObject(sheet, table, index); }
    public static Object getItem(ChartDocument sheet, int table, int index) { return getObject(sheet, table, index); }
    public static Object itemAt(ChartDocument sheet, int table, int index) { return getObject(sheet, table, index); }
    public static Object findSolid(ChartDocument sheet, int table, int index) { return getObject(sheet, table, index); }

    /** Data of entry index of table table (lists, list level formats). */
    public static Object getAttribute(ChartDocument sheet, int table, int index) {
        return sheet.getData(table, index);
    }

    /** Item column of paragraph index (0 is the paragraph). */
    public static Object getElement(ChartDocument sheet, int index, int column) {
        return sheet.getElement(index, column);
    }

    public static Object findElement(ChartDocument sheet, int index, int column) { return getElement(sheet, index, column); }
}
