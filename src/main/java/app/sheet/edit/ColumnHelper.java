/*
 * Rewrites formula text as cells move. mapRefs scans a formula, hands each cell or range reference
 * to a callback and splices in the callback's answer. createFormulaCell uses it to shift the
 * relative parts of a copied formula. splitEntry pairs it with moved, which asks a RangeMover
 * where the entry's range and each reference end up. refresh repaints a workbook, and isAffected
 * flags formulas that call ROW() or COLUMN().
 */
package app.sheet.edit;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.model.data.CellEntry;
import app.model.sheet.FormulaCell;
import app.model.workbook.Book;
import app.sheet.core.model.shift.ShiftTarget;
import app.sheet.core.util.ShiftInfo;

import emo.doors.CellBounds;
import emo.doors.ref.RangeRef;

import java.util.function.BiFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Preparation for merging: repaints the book's views with the current formats.
 * Helpers of RangeMover: the references in a formula, and formula entries moving with inserted and deleted cells.
 */
public final class ColumnHelper {
    private ColumnHelper() {
    }

    static void refresh(Book book) {
        ((app.core.model.Workbook2) book).refresh();
    }

    /**
     * Matches one cell address. Group 1 is an optional $ and group 2 one to three letters for the
     * column. Group 3 is an optional $ and group 4 one to seven digits for the row.
     */
    private static final Pattern CELL = Pattern.compile("(\\$?)([A-Za-z]{1,3})(\\$?)([0-9]{1,7})");

    /**
     * Hands each cell reference of the formula text on sheet (not in quotes, not a function name) to map,
     * with the reference (sheetName null, firstSheet and lastSheet its sheet's index) and whether its
     * start column, start row, end column and end row are absolute. map returns the new {start row,
     * start column, end row, end column}, null to keep the reference, or an empty array for #REF!.
     * Returns the text with the references replaced.
     */
    public static String mapRefs(AuthorInfo sheet, String text, BiFunction<RangeRef, boolean[], int[]> map) {
        StringBuilder out = new StringBuilder();
        int n = text.length();
        // Each pass copies one token, from i to j, either unchanged or with its reference
        // replaced.
        for (int i = 0; i < n;) {
            char c = text.charAt(i);
            int j = i + 1;
            if (c == '"') {
                // A string literal is copied whole through its closing quote, or to the end when
                // unclosed. Addresses inside quotes are therefore never mapped.
                j = text.indexOf('"', i + 1) < 0 ? n : text.indexOf('"', i + 1) + 1;
            } else if (Character.isLetterOrDigit(c) || c == '$' || c == '_' || c == '\'' || c == '[') {
                // a quoted sheet name, or [file] before the sheet of another workbook, is part of the word
                j = c == '\'' && text.indexOf("'!", i + 1) > 0 ? text.indexOf("'!", i + 1) + 2 : c == '[' && text.indexOf(']', i) > 0 ? text.indexOf(']', i) + 1 : i;
                // Letters, digits and the marks $ _ . ! : extend the word, so Sheet1!A1:B2 is read
                // as a single word.
                while (j < n && (Character.isLetterOrDigit(text.charAt(j)) || "$_.!:".indexOf(text.charAt(j)) >= 0)) {
                    j++;
                }
                // Ensures progress of at least one character when the loop consumed nothing, as
                // for a ' with no closing '! after it.
                j = Math.max(j, i + 1);
                String word = text.substring(i, j);
                // Words starting with a digit, and words followed by an opening parenthesis, are
                // never parsed, so function names are not taken as references.
                int[] ref = Character.isDigit(c) || text.substring(j).trim().startsWith("(") ? null
                    : app.spreadsheet.engine.calc.Formula.parseRef(word, sheet.getBook(), sheet);
                // bang points just past the last !, or is 0 without one. The sheet prefix is kept
                // verbatim and only the addresses after it are rewritten.
                int bang = word.lastIndexOf('!') + 1;
                String[] parts = word.substring(bang).split(":");
                // For a single cell both matchers read the same part. Whole columns such as A:A,
                // whole rows such as 1:1 and defined names fail the pattern and are copied
                // unchanged.
                Matcher a = CELL.matcher(parts[0]), b = CELL.matcher(parts[parts.length - 1]);
                if (ref != null && a.matches() && b.matches()) {
                    RangeRef r = new RangeRef(null, null, ref[1], ref[2], ref[3], ref[4]);
                    // The parsed sheet index becomes both the first and the last sheet, so each
                    // reference covers one sheet.
                    r.firstSheet = r.lastSheet = ref[0];
                    // The flags follow the $ before the letters and before the digits, in the
                    // order start column, start row, end column, end row. For $A1:B$2 they are
                    // true, false, false, true.
                    boolean[] absolute = {!a.group(1).isEmpty(), !a.group(3).isEmpty(), !b.group(1).isEmpty(), !b.group(3).isEmpty()};
                    int[] to = map.apply(r, absolute);
                    if (to != null) {
                        // An empty answer replaces the whole word, sheet prefix included, with
                        // #REF!. Otherwise each address keeps its own $ marks and a range keeps
                        // its colon form.
                        out.append(to.length == 0 ? "#REF!" : word.substring(0, bang) + cell(a, to[0], to[1])
                            + (parts.length > 1 ? ":" + cell(b, to[2], to[3]) : ""));
                        i = j;
                        continue;
                    }
                }
            }
            out.append(text, i, j);
            i = j;
        }
        return out.toString();
    }

    /** The text of a cell, with the absolute marks of m. */
    private static String cell(Matcher m, int row, int col) {
        // The row is written as row + 1, so stored rows count from zero.
        return m.group(1) + app.spreadsheet.engine.calc.Formula.columnName(col) + m.group(3) + (row + 1);
    }

    /** The moved range of a move on the workbook. */
    public static ShiftInfo createShiftInfo(Workbook2 book, Object source) {
        return new ShiftInfo();
    }

    /**
     * The formula cell of formula put at (row, col): when relative, its relative references move by the
     * offsets (#REF! when they leave the sheet). The cell belongs to the formula's entry.
     */
    public static FormulaCell createFormulaCell(FormulaCell formula, int colOffset, int rowOffset, AuthorInfo sheet, int row, int col, boolean relative) {
        // Without relative the text is copied unchanged. With it, only parts without a $ move, so
        // A1 moved by row offset 2 and column offset 1 becomes B3 while $A$1 stays.
        String text = !relative ? formula.getFormula() : mapRefs(sheet, formula.getFormula(), (ref, absolute) -> {
            int[] to = {ref.startRow + (absolute[1] ? 0 : rowOffset), ref.startColumn + (absolute[0] ? 0 : colOffset),
                ref.endRow + (absolute[3] ? 0 : rowOffset), ref.endColumn + (absolute[2] ? 0 : colOffset)};
            // If the start row or start column goes below zero, or the end row passes 1048575, or
            // the end column passes 16383, the whole reference becomes #REF!.
            return to[0] < 0 || to[1] < 0 || to[2] > 1048575 || to[3] > 16383 ? new int[0] : to;
        });
        FormulaCell cell = new FormulaCell(sheet, text);
        // The new cell keeps the source formula's entry id, so it belongs to the same entry.
        cell.setEntryId(formula.getEntryId());
        return cell;
    }

    /** Whether the formula reads its own row (rows) or column, with ROW() or COLUMN(): then its cells are shown anew after a move. */
    public static boolean isAffected(AuthorInfo sheet, FormulaCell formula, boolean rows) {
        // Upper-casing and removing spaces lets row( ) match as ROW(). The test looks only at the
        // text.
        return formula.getFormula().toUpperCase().replace(" ", "").contains(rows ? "ROW()" : "COLUMN()");
    }

    /**
     * An entry touched by the move over bounds: its range and the ranges it refers to move by
     * RangeMover.canPlace (where canPlace cannot place one, a reference wholly inside bounds becomes
     * #REF!, one that bounds cut grows or shrinks by RangeMover.cut, and any other stays). The copy
     * from before goes to the mover's results for undo and is returned; null when nothing changed.
     */
    static CellEntry splitEntry(CellEntry entry, CellBounds bounds, RangeMover mover) {
        // The clone is taken before any change, so it holds the entry as it was for undo.
        CellEntry old = (CellEntry) entry.clone();
        int[] main = moved(entry.getRange(), bounds, mover);
        // The same bounds and mover decide both the entry's own range, above, and every reference
        // inside its formula.
        String text = mapRefs(entry.getSheet(), entry.getFormula().getFormula(), (ref, absolute) -> moved(ref, bounds, mover));
        // When the text is unchanged and the range either stays or cannot be placed, nothing is
        // changed or recorded. An unplaceable range alone never alters the entry.
        if (text.equals(entry.getFormula().getFormula()) && (main == null || main.length == 0)) {
            return null;
        }
        if (main != null && main.length > 0) {
            // The anchor moves by the same rows and columns as the start corner. A start moving
            // from row 4 to row 6 moves the anchor two rows down as well.
            int rows = main[0] - entry.getStartRow(), cols = main[1] - entry.getStartColumn();
            entry.setAnchorRow(entry.getAnchorRow() + rows);
            entry.setAnchorColumn(entry.getAnchorColumn() + cols);
            entry.setStartRow(main[0]);
            entry.setStartColumn(main[1]);
            entry.setEndRow(main[2]);
            entry.setEndColumn(main[3]);
            entry.updateBounds();
        }
        // A new formula cell is installed even when only the range moved. It carries the entry's
        // id.
        FormulaCell formula = new FormulaCell(entry.getSheet(), text);
        formula.setEntryId(entry.getId());
        entry.setFormula(formula);
        // The copy from before the change goes to the mover's results and is also returned.
        mover.addResult(old);
        return old;
    }

    /** The {start row, start column, end row, end column} of ref after the move; null when it stays, empty when it cannot be placed. */
    private static int[] moved(RangeRef ref, CellBounds bounds, RangeMover mover) {
        // References to sheets the mover does not cover stay as they are.
        if (!mover.containsType(ref.firstSheet)) {
            return null;
        }
        // The mover's shared shift info is set to this reference's bounds before canPlace is asked
        // about it.
        mover.getShiftInfo().set(ref.startRow, ref.startColumn, ref.endRow, ref.endColumn);
        ShiftTarget target = new ShiftTarget(ref.startRow, ref.startColumn, ref.endRow, ref.endColumn);
        // When canPlace returns true, a reference wholly inside bounds becomes empty (#REF!) and
        // any other takes mover.cut's answer. When it returns false, target holds the placed
        // position.
        if (mover.canPlace(ref, target, bounds)) {
            return bounds.encloses(new emo.doors.CellRange(ref.startRow, ref.startColumn, ref.endRow, ref.endColumn)) ? new int[0] : mover.cut(ref, bounds);
        }
        int[] to = {target.startRow, target.startColumn, target.endRow, target.endColumn};
        // A target equal to the original is reported as null, so mapRefs leaves the reference
        // exactly as typed.
        return java.util.Arrays.equals(to, new int[] {ref.startRow, ref.startColumn, ref.endRow, ref.endColumn}) ? null : to;
    }
}
