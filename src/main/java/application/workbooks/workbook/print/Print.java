/*
 * Pairs a workbook with a PrintInformation built once for its window; EDialogs.showPrintDialog
 * takes the window from here for its print events.
 */
package application.workbooks.workbook.print;

import application.workbooks.Workbook;

import core.model.control.PrintInformation;

/**
 * Printing of a workbook.
 */
public class Print {
    private final Workbook book;

    private final PrintInformation info;

    public Print(Workbook book) {
        this.book = book;
        info = new PrintInformation(book.getWindow());
    }

    public PrintInformation getMPrintInformation() {
        return info;
    }

    public emo.system.FocusPanel getWindow() {
        return book.getWindow();
    }

    /** Document type: 0 spreadsheet, 1 text, 2 presentation. */
    public int getProductType() {
        // Read live from the window, not stored.
        return book.getWindow().type;
    }
}
