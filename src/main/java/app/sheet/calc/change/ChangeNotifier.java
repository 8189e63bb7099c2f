/*
 * Reacts to an edited range by recalculating every formula in the whole book when automatic
 * calculation is on, then sending the sheet a change notice so it repaints.
 */
package app.sheet.calc.change;

import app.core.model.Workbook2;
import app.model.workbook.Book;
import app.model.workbook.Sheet;

/**
 * Notice after a range changes: recalculates the book under auto recalculation, then repaints.
 */
public final class ChangeNotifier {
    private ChangeNotifier() {
    }

    public static void rangeChanged(Book book, Sheet sheet, int row1, int col1, int row2, int col2) {
        if (book.isAutoCalc()) {
            app.spreadsheet.engine.calc.Formula.recalculate((Workbook2) book);
        }
        sheet.notifyChange(0x400000L);
    }
}
