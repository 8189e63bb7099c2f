/*
 * Static helper that parses reference text with ReferenceParser, following the workbook's R1C1
 * setting, and tags any address it parses with the workbook's name.
 */
package app.anova.tools.reference;

import app.core.model.Workbook2;

import emo.doors.CellAddress;
import emo.doors.formula.ReferenceParser;

/**
 * Reads a range reference typed in an analysis tool dialog (A1 style, sheet name optional); keeps the book it refers to in book.
 */
public final class CellReferenceParser {
    private CellReferenceParser() {
    }

    /**
     * Returns null if the text is not a reference.
     */
    public static CellAddress parse(String text, Workbook2 book) {
        CellAddress cell = ReferenceParser.parse(text, book.isR1C1());
        if (cell != null) {
            // Only a successful parse receives the book name; a null result is returned unchanged.
            cell.setBookName(book.getName());
        }
        return cell;
    }
}
