/*
 * Keeps a sheet's conditional formatting as a list of rules and a list of applied formats, each
 * format pairing an array of ranges with a rule set. The constructor registers the handler as
 * sheet feature 4. apply records a format and pushes an undoable edit onto the caller's action.
 * Undoing that edit drops the format and also removes the set's rules from the rule list, and
 * redoing restores both.
 */
package app.sheet.condition;

import emo.doors.CellAddress;
import emo.doors.edit.BaseEdit;
import emo.doors.undo.UndoableAction;
import emo.ss1.Sheet;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditional formats of a sheet (sheet feature 4): rules and the ranges using them.
 */
public class FormatHandler {
    private final List<FormatRule> rules = new ArrayList<FormatRule>();

    /** The conditional formats: {ranges CellAddress[], rules RuleSet}. */
    private final List<Object[]> formats = new ArrayList<Object[]>();

    /**
     * New conditional formats of sheet sheet, attached to the sheet.
     */
    public FormatHandler(Sheet sheet) {
        sheet.setFeature(4, this);
    }

    /**
     * Copy of rule rule placed on the top left cell of range (r1, c1)-(r2, c2).
     */
    public FormatRule createRule(Object base, FormatRule rule, Sheet sheet, int r1, int c1, int r2, int c2) {
        // Only the top left corner (r1, c1) places the copy. The returned rule is not added to
        // this handler, so callers must add it with addRule themselves.
        return rule.at(r1, c1);
    }

    public void addRule(FormatRule rule) {
        rules.add(rule);
    }

    public List<FormatRule> getRules() {
        // The live list is returned, so a caller's changes affect the handler directly.
        return rules;
    }

    /**
     * The conditional formats: each item is {ranges CellAddress[], rules RuleSet}.
     */
    public List<Object[]> getFormats() {
        return formats;
    }

    /**
     * Applies rules set to ranges; undo removes them along with these rules.
     */
    public void apply(CellAddress[] ranges, RuleSet set, UndoableAction action) {
        // The same array object is added by apply and redo and removed by undo. Arrays use
        // identity equality, so List.remove finds exactly this entry.
        Object[] format = {ranges, set};
        formats.add(format);
        action.addEdit(new BaseEdit() {
            @Override
            public boolean undo() {
                // When the base edit refuses to undo, both lists stay unchanged.
                if (!super.undo()) {
                    return false;
                }
                formats.remove(format);
                // removeAll drops every occurrence of the set's rules, matched by identity. Redo
                // appends them at the end of the list, so their position can differ from before.
                rules.removeAll(java.util.Arrays.asList(set.getRules()));
                return true;
            }

            @Override
            public boolean redo() {
                if (!super.redo()) {
                    return false;
                }
                formats.add(format);
                rules.addAll(java.util.Arrays.asList(set.getRules()));
                return true;
            }
        });
    }
}
