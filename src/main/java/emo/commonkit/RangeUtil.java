/*
 * Converts range addresses and ranges into A1-style reference text, with a sheet-name prefix where
 * possible, and sorts rectangles by whether they span whole rows, whole columns or the whole
 * sheet. toAddressText runs toCellRange and then toRangeText.
 */
package emo.commonkit;

import app.core.model.AuthorInfo;
import app.spreadsheet.engine.calc.Formula;
import emo.doors.CellRange;
import emo.doors.area.RangeAddress;
import emo.system.AppContext2;
import app.writer.core.merge.PreviewPanel;

/**
 * Converts between cell range addresses, ranges and range text (AppContext2.getRangeFormatter is an instance).
 */
public class RangeUtil {
    /** The range an address covers; a single cell ends at its start row and column. */
    public static CellRange toCellRange(AppContext2 app, RangeAddress address) {
        // A negative end row marks a single cell, so start row 4 with end row -1 becomes rows 4 to
        // 4; the end column is used as given.
        int endRow = address.getEndRow() < 0 ? address.getStartRow() : address.getEndRow();
        return new CellRange(address.getStartRow(), address.getStartColumn(), endRow, address.getEndColumn());
    }

    /** The text of range on sheet, as Sheet1!A1:C5 (style and flags are the reference style; this program writes relative references). */
    public String toRangeText(CellRange range, AuthorInfo sheet, int style, int flags) {
        String name = sheet.getName();
        // Only ASCII word characters and dots stay unquoted, because \w is ASCII-only here; "My
        // Sheet" becomes 'My Sheet'!A1:C5.
        return (name.matches("[\\w.]+") ? name : "'" + name + "'") + "!"
            + Formula.rangeText(range.getStartRow(), range.getStartCol(), range.getEndRow(), range.getEndCol(), false);
    }

    /** The address text (as toRangeText; the sheet is looked up in the source workbook, no sheet name when not found). */
    public String toAddressText(AppContext2 app, RangeAddress address, int style, int flags) {
        AuthorInfo sheet = PreviewPanel.getSheet(app, address);
        CellRange r = toCellRange(app, address);
        // Without a matching sheet the text has no sheet prefix.
        return sheet != null ? toRangeText(r, sheet, style, flags)
            : Formula.rangeText(r.getStartRow(), r.getStartCol(), r.getEndRow(), r.getEndCol(), false);
    }

    /**
     * Range kind: 0 rectangle, 1 whole columns, 2 whole rows, 3 whole sheet; -1 when reversed or outside the sheet.
     */
    public static int getRangeType(int row1, int col1, int row2, int col2) {
        // Rejects negative starts, reversed bounds and ends beyond the sheet limits.
        if (row1 < 0 || col1 < 0 || row1 > row2 || col1 > col2 || row2 > emo.doors.SheetBounds.MAX_ROW || col2 > emo.doors.SheetBounds.MAX_COLUMN) {
            return -1;
        }
        boolean rows = col1 == 0 && col2 == emo.doors.SheetBounds.MAX_COLUMN, cols = row1 == 0 && row2 == emo.doors.SheetBounds.MAX_ROW;
        // When both flags hold the result is 3; for example, rows 4 to 9 across columns 0 to
        // MAX_COLUMN give 2.
        return rows && cols ? 3 : rows ? 2 : cols ? 1 : 0;
    }
}
