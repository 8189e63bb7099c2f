/*
 * Recalculates and repaints after edits, always recalculating the whole workbook instead of
 * tracking dependencies. As a result, the position arguments of most methods only record what the
 * caller changed. refresh recalculates and then repaints, and the range and array variants pass
 * through to it. refreshCell is the exception: it rebuilds the text a shared formula cell should
 * show from its entry's anchor formula, and replaces the cell only when that text differs.
 */
package app.sheet.core.calc;

import app.core.model.AuthorInfo;
import app.spreadsheet.engine.calc.Formula;

/**
 * Recalculation after cells change.
 */
public final class RefreshHelper {
    private RefreshHelper() {
    }

    /**
     * Recalculates the book's formulas after cell (row, col) of sheet sheet changes (all false also recalculates everything: dependencies are not tracked).
     */
    public static void recalculate(AuthorInfo sheet, int row, int col, boolean all) {
        Formula.recalculate(sheet.getBook());
    }

    /**
     * Recalculates the formulas of book book after names and such change, and repaints its window.
     */
    public static void refresh(app.core.model.Workbook2 book) {
        Formula.recalculate(book);
        // Recalculation runs first so that the repaint shows fresh results.
        book.refresh();
    }

    /** After the cells of range (row1, col1)-(row2, col2) on sheet sheet change: recalculates and repaints. */
    public static void refresh(app.core.model.Workbook2 book, AuthorInfo sheet, int row1, int col1, int row2, int col2) {
        refresh(book);
    }

    /** After an array formula range changes: recalculates and repaints (changed false means no change, no recalculation). */
    public static void refreshArray(app.core.model.Workbook2 book, AuthorInfo sheet, int row1, int col1, int row2, int col2, boolean changed) {
        // With changed false nothing happens, not even a repaint.
        if (changed) {
            refresh(book);
        }
    }

    /** The formula cell at (row, col) shows its entry's formula, moved by its offset from the entry's anchor. */
    public static void refreshCell(AuthorInfo sheet, int row, int col, app.model.sheet.FormulaCell cell) {
        app.model.data.CellEntry entry = sheet.getLink(cell.getEntryId());
        // Offsets are given as column first, then row, both relative to the entry's anchor. For
        // example, anchor row 2, column 1 and cell row 5, column 3 give a column offset of 2 and a
        // row offset of 3.
        String text = app.sheet.edit.ColumnHelper.createFormulaCell(entry.getFormula(), col - entry.getAnchorColumn(),
            row - entry.getAnchorRow(), sheet, row, col, true).getFormula();
        // Comparing first leaves cells whose text is already right untouched. The clone keeps the
        // original cell object unchanged, and setCell installs the updated copy.
        if (!text.equals(cell.getFormula())) {
            app.model.sheet.FormulaCell shown = (app.model.sheet.FormulaCell) cell.clone();
            shown.setExpression(text);
            sheet.setCell(row, col, shown);
        }
    }

    /** A cell's own style changed: the workbook's window is painted again. */
    public static void refreshStyle(AuthorInfo sheet, emo.ss1.format.StyleRecord cell) {
        sheet.getBook().refresh();
    }
}
