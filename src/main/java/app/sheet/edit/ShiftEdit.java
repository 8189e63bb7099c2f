/*
 * Keeps a sheet's state at construction (before the insert or delete) and again in finish (after):
 * the cell map, the whole cell grid, merged regions and array range table 213. finish works out
 * which cell keys changed. undo and redo restore only those cells from the matching state, but the
 * grid, merges and ranges whole, then recalculate the book. finish must run before redo, because
 * after is set only there.
 */
package app.sheet.edit;

import app.core.model.AuthorInfo;

import engine.sheet.model.CellEntry;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Undo of inserting or deleting cells: keeps the sheet's cells, format items, merged ranges and array formula ranges before and after; undo and redo
 * put back the cells the operation changed (no others) and the rest whole.
 */
class ShiftEdit extends emo.doors.undo.BasicEdit {
    private final AuthorInfo sheet;

    private Object[] before, after;

    /** Keys of the cells the operation changed. */
    private final java.util.Set<Long> changed = new java.util.HashSet<Long>();

    ShiftEdit(AuthorInfo sheet) {
        this.sheet = sheet;
        before = take();
    }

    /** The operation is done: keeps how it looks after. */
    @SuppressWarnings("unchecked")
    ShiftEdit finish() {
        after = take();
        Map<Long, Object> was = (Map<Long, Object>) before[0], is = (Map<Long, Object>) after[0];
        // A key counts as changed when its value object differs by identity, with an absent key
        // read as null; a cell the operation deleted has its old value against null, so it is
        // included.
        changed.addAll(was.keySet());
        changed.addAll(is.keySet());
        changed.removeIf(k -> was.get(k) == is.get(k));
        return this;
    }

    private Object[] take() {
        // Extension 2 may be absent; merges are then neither kept nor restored.
        MergeRegions m = (MergeRegions) sheet.getExtension(2);
        return new Object[] {new HashMap<Long, Object>(sheet.getCells()), sheet.getCellGrid().snapshot(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE),
            m == null ? null : emo.commonkit.CommonUtil.deepCopy(m.getRegions()), copy(sheet.getAttributes().getValues(213))};
    }

    /** Copy of the array formula range table (ranges copied too). */
    private static Object[] copy(Object[] rects) {
        // Each range is cloned, so later changes to the sheet's ranges don't alter the kept state.
        Object[] copy = rects == null ? null : rects.clone();
        for (int i = 0; copy != null && i < copy.length; i++) {
            copy[i] = copy[i] == null ? null : ((emo.doors.CellRange) copy[i]).clone();
        }
        return copy;
    }

    @SuppressWarnings("unchecked")
    private void put(Object[] state) {
        for (Long k : changed) {
            Object v = ((Map<Long, Object>) state[0]).get(k);
            // A null in the state means the cell was absent then, so it is removed.
            if (v == null) {
                sheet.getCells().remove(k);
            } else {
                sheet.getCells().put(k, v);
            }
        }
        sheet.getCellGrid().restore(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE, (Map<long[], CellEntry>) state[1]);
        if (sheet.getExtension(2) != null) {
            ((MergeRegions) sheet.getExtension(2)).setRegions(emo.commonkit.CommonUtil.deepCopy((Vector) state[2]));
        }
        // Put back a copy of the array formula ranges (value table 213)
        CellRangeHelper.replaceRects(sheet, copy((Object[]) state[3]), false);
        // Recalculation runs after every part is back, so formulas see the restored cells.
        app.spreadsheet.engine.calc.Formula.recalculate(sheet.getBook());
    }

    @Override
    public boolean undo() {
        if (!super.undo()) {
            return false;
        }
        put(before);
        return true;
    }

    @Override
    public boolean redo() {
        if (!super.redo()) {
            return false;
        }
        put(after);
        return true;
    }

    @Override
    public void clear() {
        // Drops both kept states.
        before = after = null;
    }
}
