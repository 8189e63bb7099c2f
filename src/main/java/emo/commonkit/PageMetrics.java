/*
 * Builds comma-separated reference text from a selection vector whose entries are CellRange
 * objects.
 */
package emo.commonkit;

import emo.doors.CellRange;

import java.util.Vector;

/**
 * Reference text of the selected ranges (the "位置" of highlight changes).
 */
public final class PageMetrics {
    private PageMetrics() {
    }

    /**
     * The selected ranges (CellRange), absolute references when absolute; only the first range when all is false, else ranges separated by commas.
     */
    public static String describeSelection(Vector selection, boolean absolute, boolean all) {
        StringBuilder b = new StringBuilder();
        // With all false the loop stops after index 0, and an empty selection yields an empty
        // string.
        for (int i = 0; i < selection.size() && (all || i == 0); i++) {
            CellRange r = (CellRange) selection.get(i);
            // Every entry must be a CellRange; a comma comes before each range after the first, as
            // in "A1:B2,D4".
            b.append(i > 0 ? "," : "").append(app.spreadsheet.engine.calc.Formula.rangeText(r.getStartRow(), r.getStartCol(),
                r.getEndRow(), r.getEndCol(), absolute));
        }
        return b.toString();
    }
}
