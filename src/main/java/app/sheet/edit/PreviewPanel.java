/*
 * Shifts the range table items at indices by (dRow, dColumn) on redo and by the negated amounts on
 * undo, each only when the base UndoEntry permits the step.
 */
package app.sheet.edit;

import app.core.model.AuthorInfo;

import emo.doors.undo.UndoEntry;

/**
 * Undo of offsetting some range table items by (dRow, dColumn).
 */
class PreviewPanel extends UndoEntry {
    private final AuthorInfo sheet;

    private final int[] indices;

    private final int dRow, dColumn;

    PreviewPanel(AuthorInfo sheet, int[] indices, int dRow, int dColumn) {
        this.sheet = sheet;
        this.indices = indices;
        this.dRow = dRow;
        this.dColumn = dColumn;
    }

    @Override
    public boolean undo() {
        if (!super.undo()) {
            return false;
        }
        CellRangeHelper.offsetRanges(sheet, indices, -dRow, -dColumn, false);
        return true;
    }

    @Override
    public boolean redo() {
        if (!super.redo()) {
            return false;
        }
        CellRangeHelper.offsetRanges(sheet, indices, dRow, dColumn, false);
        return true;
    }
}
