/*
 * Converts a sheet's array ranges between its value table and a map keyed by each range's A1-style
 * text, with a CellState holding the range as each value. setStyles hands such a map back to
 * CellRangeHelper.
 */
package app.sheet.edit;

import emo.doors.CellRange;
import emo.system.AppContext2;

import java.util.HashMap;

/**
 * The array ranges of a sheet (value table 213) as a map from the range's text (A1:B2) to its state.
 */
final class StyleStore {
    private StyleStore() {
    }

    /** The ranges of sheet number sheetIndex of the workbook sheetName; empty when there is none. */
    static HashMap getStyles(AppContext2 context, String sheetName, int sheetIndex) {
        HashMap map = new HashMap();
        Object[] rects = CellRangeHelper.getSheetValues(context, sheetName, sheetIndex);
        // A null table gives an empty map. Entries that are not CellRange are skipped, and two
        // ranges with the same text keep only the later one.
        for (int i = 0; rects != null && i < rects.length; i++) {
            if (rects[i] instanceof CellRange) {
                CellRange r = (CellRange) rects[i];
                CellState state = new CellState();
                state.setRange(r);
                map.put(app.spreadsheet.engine.calc.Formula.rangeText(r.getStartRow(), r.getStartColumn(), r.getEndRow(), r.getEndColumn(), false), state);
            }
        }
        return map;
    }

    /** Puts the map's ranges in place of the sheet's ranges. */
    static void setStyles(AppContext2 context, String sheetName, int sheetIndex, HashMap styles) {
        CellRangeHelper.restoreRectsFromMap(context, sheetName, sheetIndex, styles);
    }
}
