/*
 * Turns typed range text into a RangeRef through Formula.parseRef, warning and returning null when
 * the text is null or is not a range.
 */
package app.sheet.format.flag;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.spreadsheet.engine.calc.Formula;

import emo.doors.ref.RangeRef;
import emo.system.MessageBox;

/**
 * Parses range text typed in a dialog.
 */
public final class PreviewControl {
    private PreviewControl() {
    }

    /**
     * Parses range text text (e.g. A1:C5, Sheet2!$A$1:$B$3; on sheet sheet without a sheet name); if not a range, warns w10111 and returns null.
     */
    public static RangeRef parse(String text, AuthorInfo sheet) {
        Workbook2 book = sheet.getWorkbook();
        int[] r = text == null ? null : Formula.parseRef(text, book, sheet);
        if (r == null) {
            MessageBox.show("w10111");
            return null;
        }
        // parseRef yields a sheet index followed by start and end positions; when start equals
        // end, as for B2, each end position is passed as -1 to mark a single cell.
        boolean cell = r[1] == r[3] && r[2] == r[4];
        return new RangeRef("[" + book.getName() + "]", book.getSheet(r[0]).getName(), r[1], r[2], cell ? -1 : r[3], cell ? -1 : r[4]);
    }
}
