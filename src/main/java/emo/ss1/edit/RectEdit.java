/*
 * Takes a snapshot of a grid rectangle when it is constructed, so an edit must be created before
 * the sheet changes. Undo first captures the current contents as the redo state and then restores
 * the snapshot; redo restores that captured state.
 */
package emo.ss1.edit;

import emo.doors.edit.BaseEdit;
import emo.ss1.SheetModel;

import engine.sheet.model.CellEntry;

import java.util.Map;

/**
 * Records the format entries of a rectangle of a sheet (before the change), swapping them back on undo and to the changed ones on redo.
 */
public class RectEdit extends BaseEdit {
    private final SheetModel sheet;

    /** Rows and columns in the grid (from 1, 0 for defaults). */
    private final int r1, c1, r2, c2;

    private final Map<long[], CellEntry> before;

    private Map<long[], CellEntry> after;

    public RectEdit(SheetModel sheet, int row1, int col1, int row2, int col2) {
        // Shifts each bound by one: row1 0 and col1 2 become grid row 1 and grid column 3.
        this(sheet, row1 + 1, col1 + 1, row2 + 1, col2 + 1, true);
    }

    /** Edit of rows r1..r2 and columns c1..c2 in the grid. */
    protected RectEdit(SheetModel sheet, int r1, int c1, int r2, int c2, boolean grid) {
        this.sheet = sheet;
        this.r1 = r1;
        this.c1 = c1;
        this.r2 = r2;
        this.c2 = c2;
        before = sheet.getCellGrid().snapshot(r1, c1, r2, c2);
    }

    @Override
    public boolean undo() {
        if (!super.undo()) {
            return false;
        }
        // The changed contents are taken here rather than at construction because they only exist
        // once the change has been made.
        after = sheet.getCellGrid().snapshot(r1, c1, r2, c2);
        sheet.getCellGrid().restore(r1, c1, r2, c2, before);
        return true;
    }

    @Override
    public boolean redo() {
        if (!super.redo()) {
            return false;
        }
        sheet.getCellGrid().restore(r1, c1, r2, c2, after);
        return true;
    }
}
