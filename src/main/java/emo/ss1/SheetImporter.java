/*
 * Copies chosen sheets from one workbook into another at a clamped position and, for a move,
 * removes each copied sheet from its source; both workbooks are then refreshed. Sheets are chosen
 * by System.identityHashCode, so ids only match sheets of the same running program.
 */
package emo.ss1;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;

/**
 * Moves sheets from one workbook to another (dragging a sheet tab to another window).
 */
public final class SheetImporter {
    private SheetImporter() {
    }

    /**
     * Copies the sheets of from whose ids are in ids before sheet index of to; with mode 1 (move) also removes them from from
     * (from keeps at least one).
     */
    public static void importSheets(Workbook2 from, int[] ids, Workbook2 to, int index, int mode, boolean activate) {
        // Clamps the insert position, e.g. index 9 in a 3-sheet workbook gives 3, after the last
        // sheet; at++ keeps the copies in source order.
        int at = Math.max(0, Math.min(index, to.getSheetCount()));
        for (AuthorInfo sheet : from.getSheets()) {
            for (int id : ids) {
                if (System.identityHashCode(sheet) == id) {
                    to.copySheet(sheet, at++);
                    if (mode == 1 && from.getSheetCount() > 1) {
                        from.removeSheet(sheet);
                    }
                }
            }
        }
        from.refresh();
        to.refresh();
    }
}
