/*
 * Commits an in-progress cell edit before a sheet is changed: both entry points reduce their
 * argument to a component and pass it to stop, which acts only on a JTable that is currently
 * editing.
 */
package app.sheet.edit.support;

import emo.system.AppContext2;
import emo.system.FocusPanel;

import javax.swing.JTable;

/**
 * Before a sheet changes: ends the cell edit going on in the view (the typed content goes into the cell first).
 */
public final class EditGuard {
    /** Ends the edit in the current book's view. */
    public static void prepare(AppContext2 context) {
        FocusPanel doc = context.getActiveDocument();
        stop(doc == null ? null : doc.getView());
    }

    /** Ends the edit in view view (a sheet view); when view is null, in the window of document doc. */
    public void removeEditor(emo.doors.Document2 doc, Object view) {
        // A sheet view yields its table; otherwise the document window's view is used, and a null
        // document leaves nothing to stop.
        stop(view instanceof app.sheet.view.AppContext2 ? ((app.sheet.view.AppContext2) view).getTable() : doc == null ? null : doc.getView().getView());
    }

    private static void stop(Object view) {
        if (view instanceof JTable && ((JTable) view).isEditing()) {
            ((JTable) view).getCellEditor().stopCellEditing();
        }
    }
}
