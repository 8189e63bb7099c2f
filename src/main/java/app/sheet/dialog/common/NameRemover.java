/*
 * Inlines a defined name before it is deleted. It looks up what the name refers to in a sheet's
 * scope. Then it rewrites every formula cell on every sheet of the workbook, replacing whole-word
 * uses outside string literals with that reference. Cells whose formula does not change are not
 * written back.
 */
package app.sheet.dialog.common;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.model.sheet.FormulaCell;
import app.sheet.model.names.NameService;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Before a name is deleted, replaces its uses in formulas with its reference, leaving formula results unchanged.
 */
public final class NameRemover {
    private NameRemover() {
    }

    /**
     * Replaces name name (the one found by the scope of sheet) with its reference in the formulas of all sheets of book book.
     */
    public static void remove(Workbook2 book, AuthorInfo sheet, String name) {
        String to = NameService.refersTo(sheet, name);
        // A name with no reference leaves all formulas untouched.
        if (to == null) {
            return;
        }
        // The lookarounds make a match a whole word, checked case-insensitively. No letter, digit,
        // underscore, dot, ! or $ may come before it, and no letter, digit, underscore, dot, ( or
        // ! may come after it. So Tax matches in =Tax*2 but not in =Sheet1!Tax, TaxRate or Tax(1).
        Pattern p = Pattern.compile("(?<![\\p{L}\\p{N}_.!$])" + Pattern.quote(name) + "(?![\\p{L}\\p{N}_.(!])",
            Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        // A leading = is dropped from the reference. quoteReplacement stops the $ in a reference
        // such as $A$1 from being read as a group reference.
        String ref = Matcher.quoteReplacement(to.replaceFirst("^=", ""));
        for (int i = 0; i < book.getSheetCount(); i++) {
            AuthorInfo s = book.getSheet(i);
            // The keys are copied first, so writing cells back cannot disturb the iteration.
            for (Long key : new ArrayList<Long>(s.getCells().keySet())) {
                Object v = s.getCells().get(key);
                if (v instanceof FormulaCell) {
                    // Splitting on quotes with limit -1 keeps empty pieces, so even indexes are
                    // always outside string literals. For =\"a\"&x the pieces are =, a and &x, and
                    // only = and &x are searched.
                    String[] parts = ((FormulaCell) v).getFormula().split("\"", -1);
                    for (int j = 0; j < parts.length; j += 2) {
                        parts[j] = p.matcher(parts[j]).replaceAll(ref);
                    }
                    String text = String.join("\"", parts);
                    if (!text.equals(((FormulaCell) v).getFormula())) {
                        // The key holds the row in its high 32 bits and the column in its low 32
                        // bits.
                        s.setCellValue((int) (key >> 32), (int) (long) key, text);
                    }
                }
            }
        }
    }
}
