/*
 * Turns lists of cell ranges into comma-separated reference text and back, in A1 or R1C1 style.
 * toRangeString writes each range in turn. parseRanges splits on commas and hands each part to the
 * parser for the chosen style, returning all ranges or none.
 */
package emo.commonkit;

import app.core.model.Workbook2;
import app.spreadsheet.engine.calc.Formula;
import emo.doors.CellAddress;
import emo.doors.CellRange;
import emo.doors.formula.ReferenceParser;

import java.util.List;

/**
 * Converts between range text and cell ranges: ranges separated by commas; reference style 0 is A1 (as $A$1:$B$3), 1 is R1C1 (as R1C1:R3C2).
 */
public final class CellRangeUtil {
    private CellRangeUtil() {
    }

    /**
     * Returns the text of the range list ranges (CellRange).
     */
    public static String toRangeString(List<?> ranges, int style) {
        StringBuilder text = new StringBuilder();
        for (Object o : ranges) {
            // Every element must be a CellRange; anything else throws ClassCastException.
            CellRange r = (CellRange) o;
            // R1C1 writes a single cell alone: row 0, column 0 gives R1C1, while rows 0-2 and
            // columns 0-1 give R1C1:R3C2. A1 style writes absolute references through
            // Formula.rangeText.
            text.append(text.length() == 0 ? "" : ",").append(style == 1
                ? r1c1(r.getStartRow(), r.getStartCol()) + (r.getRowCount() * r.getColumnCount() == 1 ? ""
                    : ":" + r1c1(r.getEndRow(), r.getEndCol()))
                : Formula.rangeText(r.getStartRow(), r.getStartCol(), r.getEndRow(), r.getEndCol(), true));
        }
        return text.toString();
    }

    private static String r1c1(int row, int col) {
        // Rows and columns are 0-based, so 1 is added for the text.
        return "R" + (row + 1) + "C" + (col + 1);
    }

    /**
     * Parses range text on the current sheet of book; returns null if any part is not a range.
     */
    public static CellRange[] parseRanges(Workbook2 book, String text, int style) {
        // The parts are not trimmed, so spaces around commas reach the parser unchanged.
        String[] parts = text.split(",");
        CellRange[] ranges = new CellRange[parts.length];
        for (int i = 0; i < parts.length; i++) {
            if (style == 1) {
                CellAddress a = ReferenceParser.parse(parts[i], true);
                // A reference that names a sheet is refused, so R1C1 text only reaches the current
                // sheet.
                ranges[i] = a == null || a.getSheetName() != null ? null : a.toRange();
            } else {
                int[] r = Formula.parseRef(parts[i], book, book.getActiveSheet());
                // Elements 1 to 4 of the parsed result give the range bounds; element 0 is not
                // taken.
                ranges[i] = r == null ? null : new CellRange(r[1], r[2], r[3], r[4]);
            }
            if (ranges[i] == null) {
                // One bad part makes the whole text invalid, and no partial array is returned.
                return null;
            }
        }
        return ranges;
    }
}
