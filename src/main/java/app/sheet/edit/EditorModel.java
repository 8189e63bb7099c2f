/*
 * Swaps a sheet's whole value table 213 between two arrays, before and after. The constructor
 * captures both and, when added, applies the new one at once; undo writes back before and redo
 * writes back after, each only when the base UndoEntry allows the step.
 */
package app.sheet.edit;

import app.core.model.AuthorInfo;

import emo.doors.undo.UndoEntry;

/**
 * Undo of replacing a sheet's whole range table (value table 213): if added, the table was replaced by rects on creation (undo puts the old one back),
 * else rects were just taken from the range table (undo puts them back).
 */
class EditorModel extends UndoEntry {
    private final AuthorInfo sheet;

    private final Object[] before, after;

    EditorModel(AuthorInfo sheet, Object[] rects, boolean added) {
        this.sheet = sheet;
        // Both fields read table 213 before replaceRects below changes it, so with added the live
        // table becomes before; without added the given rects are the earlier state and the live
        // table the later one.
        before = added ? sheet.getAttributes().getValues(213) : rects;
        after = added ? rects : sheet.getAttributes().getValues(213);
        if (added) {
            CellRangeHelper.replaceRects(sheet, rects, true);
        }
    }

    @Override
    public boolean undo() {
        if (!super.undo()) {
            return false;
        }
        CellRangeHelper.replaceRects(sheet, before, true);
        return true;
    }

    @Override
    public boolean redo() {
        if (!super.redo()) {
            return false;
        }
        CellRangeHelper.replaceRects(sheet, after, true);
        return true;
    }
}
