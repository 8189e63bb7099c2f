/*
 * Recognizes formula cells by their type and reads their formula text.
 */
package emo.commonkit;

import app.core.model.Workbook2;
import app.model.sheet.FormulaCell;

/**
 * Formula cell utilities.
 */
public final class FormulaUtil {
    private FormulaUtil() {
    }

    /** Whether the cell's value is a formula. */
    public static boolean hasFormula(Object cell) {
        return cell instanceof FormulaCell;
    }

    /** The formula text of a formula cell (with =). */
    public static String formulaText(Workbook2 book, Object cell, Object attribute) {
        // Callers must check hasFormula first, because the cast throws ClassCastException for any
        // other cell.
        return ((FormulaCell) cell).getFormula();
    }
}
