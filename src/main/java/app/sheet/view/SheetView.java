/*
 * Routes numbered view commands and queries to the application's active book window. execute and
 * getActiveSheet look up the active document on each call and return null when it is missing or is
 * not a Workbook2. Shape queries pass straight to DrawingMediator.
 */
package app.sheet.view;

import javax.swing.JPanel;

/**
 * Sheet views.
 */
public class SheetView extends JPanel {

    /** Repaints view view (the document window). */
    public static void refresh(Object view) {
        if (view instanceof emo.system.FocusPanel) {
            ((emo.system.FocusPanel) view).refresh();
        }
    }

    /**
     * Runs a view command on the current book window: 20 gets the grid (app.spreadsheet.grid.GridView), 27 the sheet selection (SheetCommands),
     * 40 selects sheet data, 43 repaints, 53 ends the cell edit. Returns null with no book window or for other commands.
     */
    public Object execute(int command, Object data) {
        // Looked up on each call, so commands act on whichever window is active at that moment.
        emo.system.FocusPanel doc = emo.system.AppContext2.getInstance(null).getActiveDocument();
        if (doc == null || !(doc.document instanceof app.core.model.Workbook2)) {
            return null;
        }
        javax.swing.JTable table = (javax.swing.JTable) doc.getView();
        app.core.model.Workbook2 book = (app.core.model.Workbook2) doc.document;
        switch (command) {
            // Commands 20 and 27 build a new wrapper on every call.
            case 20: return new app.spreadsheet.grid.GridView(table);
            case 27: return new SheetCommands(book);
            // data must be an Integer sheet index; null fails when unboxed.
            case 40: new SheetCommands(book).selectSheet((Integer) data); return null;
            case 43: doc.refresh(); return null;
            // Stops the edit only while one is in progress, so the cell editor is present when it
            // is used.
            case 53: if (table.isEditing()) table.getCellEditor().stopCellEditing(); return null;
            default: return null;
        }
    }

    /** Shape query (see app.draw.shape.DrawingMediator.query; getValue is the same). */
    public Object query(int command, Object data) {
        return app.draw.shape.DrawingMediator.query(command, data);
    }

    public Object getValue(int command, Object data) {
        return query(command, data);
    }

    /** The view needs relayout. */
    public boolean dirty;

    /** Active sheet of the current book window; null with no book window. */
    public app.core.model.AuthorInfo getActiveSheet() {
        emo.system.FocusPanel doc = emo.system.AppContext2.getInstance(null).getActiveDocument();
        return doc != null && doc.document instanceof app.core.model.Workbook2 ? ((app.core.model.Workbook2) doc.document).getActiveSheet() : null;
    }

    /** Row and column of the active cell of the active sheet. */
    public int getActiveRow() { return getActiveSheet() == null ? 0 : getActiveSheet().getActiveRow(); }
    public int getActiveColumn() { return getActiveSheet() == null ? 0 : getActiveSheet().getActiveColumn(); }
}
