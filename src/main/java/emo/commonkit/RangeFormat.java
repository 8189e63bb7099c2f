/*
 * Turns column-first coordinates into A1 reference text.
 */
package emo.commonkit;

/**
 * Reference text of a range (A1 style).
 */
public final class RangeFormat {
    private RangeFormat() {
    }

    /** The range from column fc row fr to column tc row tr, as A1:B3; A1 for a single cell. */
    public static String toText(int fc, int fr, int tc, int tr) {
        // The arguments are reordered because Formula.rangeText takes rows before columns.
        return app.spreadsheet.engine.calc.Formula.rangeText(fr, fc, tr, tc, false);
    }
}
