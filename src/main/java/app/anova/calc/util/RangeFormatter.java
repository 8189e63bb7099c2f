/*
 * Builds a sheet-qualified range reference on the active document's book. format widens the column
 * span to the right while each next column holds any value in the row span, then prefixes the
 * sheet name.
 */
package app.anova.calc.util;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.spreadsheet.engine.calc.Formula;

import emo.system.AppContext2;

/**
 * Input range text of the analysis tools: rows rows from (row, col), right to the last column joined to col
 * that has data in those rows, with the name of sheet sheetId of the current book, e.g. "Sheet1!$A$1:$C$6".
 */
public final class RangeFormatter {
    private RangeFormatter() {
    }

    public static String format(int row, int col, int rows, int sheetId) {
        Workbook2 book = (Workbook2) AppContext2.getInstance(null).getActiveDocument().document;
        AuthorInfo sheet = book.getSheet(sheetId);
        int end = col;
        // Grows one column at a time while the next column has a non-null cell in the rows; e.g.
        // data in columns 2 to 4 with col 2 stops at end 4 when column 5 is empty.
        while (filled(sheet, row, rows, end + 1)) {
            end++;
        }
        // Names made only of word characters stay bare; any other name, such as one with a space,
        // is wrapped in single quotes.
        String name = sheet.getName().matches("\\w+") ? sheet.getName() : "'" + sheet.getName() + "'";
        return name + "!" + Formula.rangeText(row, col, row + rows - 1, end, true);
    }

    private static boolean filled(AuthorInfo sheet, int row, int rows, int col) {
        for (int r = row; r < row + rows; r++) {
            if (sheet.getCellValue(r, col) != null) {
                return true;
            }
        }
        return false;
    }
}
