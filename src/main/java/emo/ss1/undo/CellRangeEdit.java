/*
 * Undoable edit that snapshots the cells inside a rectangle when it is constructed, then swaps
 * snapshots on undo and redo. undo first captures the current cells as the redo state and then
 * puts the construction-time cells back; redo puts that captured state back. Each swap replaces
 * only the cells inside the rectangle and then recalculates the workbook's formulas.
 */
package emo.ss1.undo;

import app.core.model.AuthorInfo;

import emo.ss1.edit.RectEdit;

import java.util.HashMap;
import java.util.Map;

/**
 * Edit of a range's formats and content: undo swaps the old ones back, redo the changed ones.
 */
public class CellRangeEdit extends RectEdit {
    private final AuthorInfo sheet;

    private final int row1, col1, row2, col2;

    private final Map<Long, Object> before;

    private Map<Long, Object> after;

    public CellRangeEdit(app.model.workbook.Sheet sheet, int row1, int col1, int row2, int col2) {
        super((AuthorInfo) sheet, row1, col1, row2, col2);
        this.sheet = (AuthorInfo) sheet;
        this.row1 = row1;
        this.col1 = col1;
        this.row2 = row2;
        this.col2 = col2;
        // The snapshot is taken here, so the edit must be built before the range is changed.
        before = contents();
    }

    private Map<Long, Object> contents() {
        Map<Long, Object> copy = new HashMap<Long, Object>();
        for (Map.Entry<Long, Object> e : sheet.getCells().entrySet()) {
            // Keys pack the row in the high 32 bits and the column in the low 32 bits: key (3L <<
            // 32) | 5 is row 3, column 5.
            int r = (int) (e.getKey() >> 32), c = (int) (long) e.getKey();
            if (r >= row1 && r <= row2 && c >= col1 && c <= col2) {
                copy.put(e.getKey(), e.getValue());
            }
        }
        return copy;
    }

    private void restore(Map<Long, Object> items) {
        // Every cell now inside the rectangle is removed first, so cells created after the
        // snapshot disappear instead of surviving the putAll.
        sheet.getCells().keySet().removeAll(contents().keySet());
        sheet.getCells().putAll(items);
        app.spreadsheet.engine.calc.Formula.recalculate(sheet.getBook());
    }

    @Override
    public boolean undo() {
        // The base edit decides first; when it refuses, the cells are left untouched.
        if (!super.undo()) {
            return false;
        }
        // Captured at undo time, so redo restores the range as it stood just before this undo.
        after = contents();
        restore(before);
        return true;
    }

    @Override
    public boolean redo() {
        if (!super.redo()) {
            return false;
        }
        restore(after);
        return true;
    }
}
