/*
 * Stores both the old and the new counts up front. After the base class accepts the undo or the
 * redo, it writes one pair or the other into the sheet.
 */
package app.ribbon.edit.shapes;

/**
 * Undo step of shape counts: values before and after the change of shape counts by layout (table 77) and inline shape counts (table 78) in the auxiliary sheet,
 * written back on undo and redo.
 */
public class AuxSheetUndo extends emo.doors.undo.UndoEntry {
    private final emo.doors.ChartDocument sheet;

    private final Object oldCounts, newCounts;

    private final Integer oldInline, newInline;

    public AuxSheetUndo(emo.doors.ChartDocument sheet, Object oldCounts, Integer oldInline, Object newCounts, Integer newInline) {
        this.sheet = sheet;
        this.oldCounts = oldCounts;
        this.oldInline = oldInline;
        this.newCounts = newCounts;
        this.newInline = newInline;
    }

    /**
     * Writes both tables in one step, so the layout counts and the inline count always come from
     * the same side of the change.
     */
    private void put(Object counts, Integer inline) {
        sheet.setValue(77, 1, counts);
        sheet.setValue(78, 1, inline);
    }

    @Override
    public boolean undo() {
        // If the base class refuses, the sheet is left untouched and false is passed on.
        if (!super.undo()) {
            return false;
        }
        put(oldCounts, oldInline);
        return true;
    }

    @Override
    public boolean redo() {
        if (!super.redo()) {
            return false;
        }
        put(newCounts, newInline);
        return true;
    }
}
