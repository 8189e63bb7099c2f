/*
 * Places every cell of one sheet onto the same cells of another by calling moveAreaBetween on
 * controller 19 of the source's workbook.
 */
package app.dragdrop;

import app.core.model.AuthorInfo;
import app.sheet.edit.ReviewController;

import emo.doors.SheetBounds;

/**
 * Merges all cells (values and formats) of one sheet into the same positions of another sheet.
 */
public final class SheetMerger {
    private SheetMerger() {
    }

    /**
     * The block starts at row 0, column 0 and spans MAX_ROW + 1 rows by MAX_COLUMN + 1 columns, so
     * every index up to the bounds is covered; the target index is passed before the source index.
     */
    public static void merge(AuthorInfo source, AuthorInfo target) {
        ((ReviewController) source.getBook().getController(19)).moveAreaBetween(target.getSheetIndex(), source.getSheetIndex(),
            0, 0, SheetBounds.MAX_ROW + 1, SheetBounds.MAX_COLUMN + 1, 0, 0);
    }
}
