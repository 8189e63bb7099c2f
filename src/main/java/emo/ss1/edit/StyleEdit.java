/*
 * Remembers a sheet's style index from before a change. Undo saves the current index for redo and
 * puts the old one back; redo puts the saved index back.
 */
package emo.ss1.edit;

import emo.doors.edit.BaseEdit;
import emo.ss1.SheetModel;

/**
 * Edit of a sheet's default style: undo swaps the old index back.
 */
public class StyleEdit extends BaseEdit {
    private final SheetModel sheet;

    private final int before;

    private int after;

    public StyleEdit(SheetModel sheet) {
        // Reads the current index, so this constructor must run before the sheet's style index
        // changes.
        this(sheet, sheet.getSheetStyleIndex());
    }

    public StyleEdit(SheetModel sheet, int oldIndex) {
        this.sheet = sheet;
        this.before = oldIndex;
    }

    @Override
    public boolean undo() {
        if (!super.undo()) {
            return false;
        }
        after = sheet.getSheetStyleIndex();
        sheet.setSheetStyleIndex(before);
        return true;
    }

    @Override
    public boolean redo() {
        if (!super.redo()) {
            return false;
        }
        sheet.setSheetStyleIndex(after);
        return true;
    }
}
