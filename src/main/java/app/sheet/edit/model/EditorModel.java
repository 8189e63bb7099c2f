/*
 * Looks up typed formula bar input as a defined name through NameService.
 */
package app.sheet.edit.model;

import app.core.model.Workbook2;
import app.sheet.model.names.NameService;

/**
 * Model of the formula bar: replaces defined names in the input with their references.
 */
public final class EditorModel {
    private EditorModel() {
    }

    /**
     * Reference text of name text (first in the active sheet's scope, then the book's; see NameService);
     * "" when text is not a defined name (read as the typed text).
     */
    public static String resolveName(Workbook2 book, String text) {
        if (text == null || book.getSheetCount() == 0) {
            return "";
        }
        // Trims the input and drops one leading "=", so " =Total " is looked up as "Total" in the
        // active sheet's scope. A null result becomes "".
        String to = NameService.refersTo(book.getActiveSheet(), text.trim().replaceFirst("^=", ""));
        return to == null ? "" : to;
    }
}
