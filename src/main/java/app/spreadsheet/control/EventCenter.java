/*
 * Sends numbered view events to the active document window and does nothing unless that window
 * holds a Workbook2. Each post looks up the active document again, so an event goes to whichever
 * window has focus at that moment. Unknown event numbers are ignored.
 */
package app.spreadsheet.control;

import app.core.model.Workbook2;

import emo.doors.CellRange;
import emo.system.AppContext2;
import emo.system.FocusPanel;

import javax.swing.JTable;

/**
 * View events of the current book window: 5 shows sheet data, 40 repaints, 42 selects range data[0] (data[1]: whether to scroll to it).
 */
public class EventCenter {
    private final AppContext2 app;

    public EventCenter(AppContext2 app) {
        this.app = app;
    }

    public void post(int event, Object data) {
        FocusPanel doc = app.getActiveDocument();
        if (doc == null || !(doc.document instanceof Workbook2)) {
            return;
        }
        Workbook2 book = (Workbook2) doc.document;
        // data must be an Integer or the cast fails. An index at or beyond the sheet count is
        // ignored.
        if (event == 5 && (Integer) data < book.getSheetCount()) {
            book.setActiveSheet((Integer) data);
            doc.refresh();
        } else if (event == 40) {
            doc.refresh();
        } else if (event == 42) {
            CellRange r = (CellRange) ((Object[]) data)[0];
            JTable t = (JTable) doc.getView();
            // The selection is applied only when the range ends inside the table. On a 100-row
            // table an end row of 99 passes and 100 does not.
            if (r.getEndRow() < t.getRowCount() && r.getEndCol() < t.getColumnCount()) {
                t.setRowSelectionInterval(r.getStartRow(), r.getEndRow());
                t.setColumnSelectionInterval(r.getStartCol(), r.getEndCol());
                // A null or non-Boolean second element means no scrolling.
                if (Boolean.TRUE.equals(((Object[]) data)[1])) {
                    t.scrollRectToVisible(t.getCellRect(r.getStartRow(), r.getStartCol(), true));
                }
            }
        }
    }
}
