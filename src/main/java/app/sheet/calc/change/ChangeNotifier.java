package app.sheet.calc.change;

import app.core.model.Workbook2;
import app.model.workbook.Book;
import app.model.workbook.Sheet;

/**
 * 区域改变后的通知：自动重算时重算工作簿，然后重画。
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
