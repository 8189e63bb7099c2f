/*
 * Responds to an added formula entry by refreshing the formula cells that belong to it; removals
 * and non-entry items return at once.
 */
package app.sheet.core.notify;

import app.core.model.AuthorInfo;
import app.model.data.CellEntry;
import app.model.sheet.FormulaCell;
import app.sheet.core.calc.RefreshHelper;

/**
 * Tells a sheet that a formula entry (or a cell) at (row, col) was added or removed.
 */
public final class CellNotifier {
    private CellNotifier() {
    }

    /**
     * An added entry is shown: its formula cells on the sheet (those inside its range that carry its
     * id) take its formula. A removed entry and a cell need nothing more; the workbook is recalculated
     * after the whole move.
     */
    public static void notifyChange(emo.ss1.Sheet sheet, int row, int col, Object item, boolean added) {
        if (!added || !(item instanceof CellEntry)) {
            return;
        }
        CellEntry entry = (CellEntry) item;
        // The cast requires the sheet to also implement AuthorInfo.
        AuthorInfo info = (AuthorInfo) sheet;
        // Every cell of the entry's rectangle is scanned, both ends inclusive; for example, 3 rows
        // by 4 columns means 12 lookups.
        for (int r = entry.getStartRow(); r <= entry.getEndRow(); r++) {
            for (int c = entry.getStartColumn(); c <= entry.getEndColumn(); c++) {
                Object cell = info.getCellValue(r, c);
                // Only cells of kind 1 carrying this entry's id are touched, so other formulas
                // inside the rectangle are left alone. Each match goes through
                // RefreshHelper.refreshCell, which replaces a cell only when its shown text
                // changes.
                if (cell instanceof FormulaCell && ((FormulaCell) cell).getKind() == 1 && ((FormulaCell) cell).getEntryId() == entry.getId()) {
                    RefreshHelper.refreshCell(info, r, c, (FormulaCell) cell);
                }
            }
        }
    }
}
