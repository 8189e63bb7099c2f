/*
 * Keeps a sheet's validation entries in one shared vector and records each add or remove as an
 * undoable edit. The constructor registers the manager on the sheet under feature 6, so one
 * manager belongs to one sheet. addRule and removeRule both go through change. It alters the
 * vector at once and returns an edit whose undo reverses that change and whose redo repeats it.
 * The caller's action collects these edits in the order the calls are made.
 */
package app.sheet.validation;

import emo.doors.edit.BaseEdit;
import emo.doors.undo.UndoableAction;
import emo.ss1.Sheet;

import java.util.Vector;

/**
 * Data validation of a sheet (sheet feature 6): the rules applied to ranges.
 */
public class ValidationManager {
    /**
     * Live list returned by getRules, so callers see changes at once. Adding does not check for
     * duplicates, so the same entry can appear more than once.
     */
    private final Vector<ValidationEntry> rules = new Vector<ValidationEntry>();

    /**
     * New data validation of sheet sheet, attached to the sheet.
     */
    public ValidationManager(Sheet sheet) {
        sheet.setFeature(6, this);
    }

    public Vector<ValidationEntry> getRules() {
        return rules;
    }

    /**
     * Removes rule entry, recording it in action action.
     */
    public void removeRule(ValidationEntry entry, UndoableAction action) {
        action.addEdit(change(entry, false));
    }

    /**
     * Applies rule rule to rows rows and cols columns from (row, col), recording it in action action.
     */
    public void addRule(int row, int col, int rows, int cols, ValidationRule rule, UndoableAction action) {
        // The end cell is inclusive: row 2 with rows 3, and col 1 with cols 2, give an entry
        // covering rows 2 to 4 and columns 1 to 2.
        action.addEdit(change(new ValidationEntry(row, col, row + rows - 1, col + cols - 1, rule), true));
    }

    /**
     * Adds (add true) or removes a rule and returns an edit that undoes the change.
     */
    private BaseEdit change(ValidationEntry entry, boolean add) {
        // The vector changes now, before the edit exists, so the returned edit starts in its done
        // state.
        if (add) {
            rules.add(entry);
        } else {
            rules.remove(entry);
        }
        return new BaseEdit() {
            @Override
            public boolean undo() {
                // Undo touches the vector only when the base undo succeeds. Vector.remove(Object)
                // drops the first equal entry and returns false when none is found.
                return super.undo() && (add ? rules.remove(entry) : rules.add(entry));
            }

            @Override
            public boolean redo() {
                // Redo repeats the original direction of the change, under the same guard.
                return super.redo() && (add ? rules.add(entry) : rules.remove(entry));
            }
        };
    }
}
