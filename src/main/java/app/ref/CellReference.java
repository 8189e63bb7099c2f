/*
 * Public mutable fields describe one reference; getSheetIndex resolves the sheet name to a
 * position by asking the DocumentManager for a document named book plus sheet, then scanning that
 * workbook's sheets.
 */
package app.ref;

import app.core.model.Workbook2;
import emo.doors.Document2;
import emo.doors.DocumentManager;

/**
 * A parsed cell reference: workbook name (such as "[工作簿1]", "" if none), sheet name ("" if none), first and last row and column.
 */
public class CellReference {
    public String bookName = "", sheetName = "";

    public int startRow, startColumn, row, column;

    /**
     * Index of the sheet in its workbook; -1 if the reference has no sheet name or it is not found.
     */
    public int getSheetIndex(DocumentManager documents) {
        // The lookup key is the two names joined, such as "[Book1]" + "Sheet1"; an empty sheet
        // name skips the lookup and yields -1.
        Document2 doc = sheetName.isEmpty() ? null : documents.getDocument(bookName + sheetName);
        Workbook2 book = doc == null ? null : doc.getWorkbook();
        for (int i = 0; book != null && i < book.getSheetCount(); i++) {
            // Names are compared ignoring case and the first match wins; a missing document or
            // workbook ends the loop at once.
            if (book.getSheet(i).getName().equalsIgnoreCase(sheetName)) {
                return i;
            }
        }
        return -1;
    }

    /** Index of the first sheet: the reference is on one sheet only, so the same as getSheetIndex. */
    public int getStartSheetIndex(DocumentManager documents) {
        return getSheetIndex(documents);
    }
}
