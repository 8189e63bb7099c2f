/*
 * Rewrites formulas so that cell references give way to defined names pointing to the same place.
 * getNames lists the names visible from the active sheet. applyNames takes such a list, walks
 * every formula cell in scope, resolves each name's reference through NameService and hands the
 * formula to replace. replace scans only the text outside double quotes with the REF pattern and
 * swaps each match that same reports as having an identical sheet and bounds. A cell is written
 * back only when its formula text actually changed.
 */
package app.sheet.edit.name;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.doc.book.NameEntry;
import app.model.sheet.FormulaCell;
import app.sheet.model.names.NameService;

import emo.doors.CellAddress;
import emo.doors.CellRange;
import emo.doors.formula.ReferenceParser;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Apply names: replaces cell references in formulas with names that refer to the same place.
 */
public final class NameApplier {
    /** A reference in a formula (sheet name optional), with no letter, digit or reference sign before or after. */
    private static final Pattern REF = Pattern.compile(
        "(?<![\\w$.!])(?:(?:'[^']+'|[\\p{L}_][\\w.]*)!)?\\$?[A-Za-z]{1,3}\\$?\\d+(?::\\$?[A-Za-z]{1,3}\\$?\\d+)?(?![\\w(!])");

    private NameApplier() {
    }

    /**
     * Names that can be applied on the current sheet: those of the book's scope and of the current sheet's, in the order defined.
     */
    public static Vector<String> getNames(Workbook2 book) {
        Vector<String> names = new Vector<String>();
        for (NameEntry e : NameService.forContext(book).getEntries()) {
            // A negative id marks book scope; otherwise the id must equal the active sheet's
            // index, so names scoped to other sheets are left out.
            if (e.getId() < 0 || e.getId() == book.getActiveSheet().getSheetIndex()) {
                names.add(e.getName());
            }
        }
        return names;
    }

    /**
     * Applies names names in the formulas of the current sheet's selection (the whole sheet when one cell is selected); false if no reference was replaced.
     */
    public static boolean applyNames(Workbook2 book, Object[] names) {
        AuthorInfo sheet = book.getActiveSheet();
        // Only the first selection range counts; with none, sel stays null and whole becomes true,
        // so sel.contains is never reached with a null.
        CellRange sel = sheet.getSelections().isEmpty() ? null : (CellRange) sheet.getSelections().get(0);
        // A selection of B2 alone has equal start and end row and column, so the whole sheet is
        // scanned; B2:C4 limits the scan to that block.
        boolean whole = sel == null || sel.getStartRow() == sel.getEndRow() && sel.getStartCol() == sel.getEndCol();
        int changed = 0;
        // The loop walks a copy of the keys, so cells written by setCellValue do not alter the set
        // being iterated.
        for (Long key : new java.util.ArrayList<Long>(sheet.getCells().keySet())) {
            // Each key packs the row in the high 32 bits and the column in the low 32: row 3,
            // column 5 is 3 * 2^32 + 5.
            int row = (int) (key >> 32), col = (int) (long) key;
            Object v = sheet.getCellValue(row, col);
            if (!(v instanceof FormulaCell) || !whole && !sel.contains(row, col)) {
                continue;
            }
            String text = ((FormulaCell) v).getFormula(), out = text;
            // Names are applied in the given order to the running result, so a later name sees
            // text already rewritten by earlier ones; a name with no reference or an unparsable
            // one leaves the text unchanged.
            for (Object name : names) {
                String to = NameService.refersTo(sheet, String.valueOf(name));
                CellAddress target = to == null ? null : ReferenceParser.parse(to);
                out = target == null ? out : replace(out, sheet, target, String.valueOf(name));
            }
            // Comparing with the original avoids writing cells no name matched and makes changed
            // count only real rewrites.
            if (!out.equals(text)) {
                sheet.setCellValue(row, col, out);
                changed++;
            }
        }
        return changed > 0;
    }

    /**
     * Replaces references in formula formula (on sheet sheet) to the same place as target with name; text in quotes is left alone.
     */
    private static String replace(String formula, AuthorInfo sheet, CellAddress target, String name) {
        // The -1 limit keeps trailing empty pieces, so a formula ending in a quote is rejoined
        // intact; pieces at even indexes lie outside quotes. For =A1&"A1" the parts are =A1&, A1
        // and an empty string, and only the first A1 is replaced.
        String[] parts = formula.split("\"", -1);
        for (int i = 0; i < parts.length; i += 2) {
            Matcher m = REF.matcher(parts[i]);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                CellAddress a = ReferenceParser.parse(m.group());
                // quoteReplacement stops a $ or backslash in the chosen text from being read as a
                // group reference; unmatched references are put back as found. The pattern finds
                // nothing in LOG10( because a parenthesis follows the digits.
                m.appendReplacement(sb, Matcher.quoteReplacement(a != null && same(sheet, a, target) ? name : m.group()));
            }
            parts[i] = m.appendTail(sb).toString();
        }
        return String.join("\"", parts);
    }

    private static boolean same(AuthorInfo sheet, CellAddress a, CellAddress b) {
        // A reference with no sheet name means the current sheet on either side, and sheet names
        // are compared ignoring case.
        String sa = a.getSheetName() == null ? sheet.getName() : a.getSheetName();
        String sb = b.getSheetName() == null ? sheet.getName() : b.getSheetName();
        CellRange x = a.toRange(), y = b.toRange();
        return sa.equalsIgnoreCase(sb) && x.getStartRow() == y.getStartRow() && x.getStartCol() == y.getStartCol()
            && x.getEndRow() == y.getEndRow() && x.getEndCol() == y.getEndCol();
    }
}
