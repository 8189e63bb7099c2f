/*
 * Wraps the merge data so the preview can read the recipient selection and move the current
 * record, both handed straight to MergeData. A static lookup resolves a range address to a sheet
 * by searching the open workbook windows, active document first.
 */
package app.writer.core.merge;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.merge.data.record.MergeData;
import emo.doors.area.RangeAddress;
import emo.system.AppContext2;
import emo.system.FocusPanel;

/**
 * Mail merge preview of a text document (document view 8): the current record and the selected recipients.
 */
public class PreviewPanel {
    private final MergeData data;

    public PreviewPanel(MergeData data) {
        this.data = data;
    }

    /** Selected recipients, or null without a data source. */
    public boolean[] getRecipientSelection() {
        return data.getSelection();
    }

    /** Previews record record (from 1). */
    public void setCurrentRecord(int record) {
        data.setCurrentRecord(record);
    }

    /**
     * Sheet of a range address: in the open workbooks (the named one if the address has a workbook name; the current document first, then from the most recently opened),
     * the sheet named in the address, or the current sheet of the first workbook found if the address has no sheet name; null if not found.
     */
    public static AuthorInfo getSheet(AppContext2 app, RangeAddress range) {
        // Without a range or a main frame there are no windows to search.
        if (range == null || app.getMainFrame() == null) {
            return null;
        }
        // Reverses the window order and then moves the active document to the front. For windows
        // A, B, C with B active, reversing gives C, B, A and the move gives B, C, A. A null active
        // document is put first and then skipped by the null check.
        java.util.List<FocusPanel> windows = new java.util.ArrayList<FocusPanel>(
            java.util.Arrays.asList(app.getMainFrame().getDocumentWindows()));
        java.util.Collections.reverse(windows);
        windows.remove(app.getActiveDocument());
        windows.add(0, app.getActiveDocument());
        for (FocusPanel w : windows) {
            // Skips null and non-workbook windows. When the address names a workbook, it also
            // skips workbooks of any other name; an empty book name matches every workbook.
            if (w == null || !(w.document instanceof Workbook2)
                || !range.getBookName().isEmpty() && !range.getBookName().equals(((Workbook2) w.document).getName())) {
                continue;
            }
            Workbook2 book = (Workbook2) w.document;
            // With no sheet name, the active sheet of the first matching workbook is returned,
            // whatever later windows hold.
            if (range.getSheetName() == null) {
                return book.getActiveSheet();
            }
            for (int i = 0; i < book.getSheetCount(); i++) {
                // Sheet names compare without case, so "sheet1" finds "Sheet1". When no sheet
                // matches, the search goes on in the next workbook.
                if (book.getSheet(i).getName().equalsIgnoreCase(range.getSheetName())) {
                    return book.getSheet(i);
                }
            }
        }
        return null;
    }
}
