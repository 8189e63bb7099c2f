/*
 * Builds range reference text in A1 or R1C1 style and reads the text a cell or formatted text
 * shows. The A1 form and the cell display both come from Formula.
 */
package emo.commonkit;

import app.core.model.AuthorInfo;
import app.doc.props.SectionProps;
import app.spreadsheet.engine.calc.Formula;

/**
 * Cell reference text and displayed text.
 */
public final class CellTextUtil {
    private CellTextUtil() {
    }

    /**
     * Returns the reference of the range of width columns, height rows from (row + y0, col + x0), as A1:A4; with $ when absolute.
     */
    public static String getCellName(int x0, int y0, int col, int row, int width, int height, boolean absolute, CellRefStyle style) {
        // Widths and heights below 1 count as 1, so the range is never empty. With x0 1, col 2 and
        // width 3, the columns run from 3 to 5.
        int r1 = row + y0, c1 = col + x0, r2 = r1 + Math.max(height, 1) - 1, c2 = c1 + Math.max(width, 1) - 1;
        if (style.r1c1) {
            String a = "R" + (r1 + 1) + "C" + (c1 + 1), b = "R" + (r2 + 1) + "C" + (c2 + 1);
            // R1C1 does not use the absolute flag, and writes a single cell without a colon.
            return a.equals(b) ? a : a + ":" + b;
        }
        return Formula.rangeText(r1, c1, r2, c2, absolute);
    }

    /** Returns the content of formatted text. */
    public static String getText(SectionProps text) {
        return text.toString();
    }

    /** Returns the displayed text of cell (row, col) (a formula's result; integers without decimal point). */
    public static String getCellText(AuthorInfo sheet, int row, int col) {
        return Formula.display(sheet.getCellValue(row, col));
    }
}
