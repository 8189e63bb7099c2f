package app.dragdrop;

import app.core.model.AuthorInfo;
import app.sheet.edit.ReviewController;

import emo.doors.SheetBounds;

/**
 * 把一张工作表的全部单元格（值和格式）并入另一张工作表的同一位置。
 */
public final class SheetMerger {
    private SheetMerger() {
    }

    public static void merge(AuthorInfo source, AuthorInfo target) {
        ((ReviewController) source.getBook().getController(19)).moveAreaBetween(target.getSheetIndex(), source.getSheetIndex(),
            0, 0, SheetBounds.MAX_ROW + 1, SheetBounds.MAX_COLUMN + 1, 0, 0);
    }
}
