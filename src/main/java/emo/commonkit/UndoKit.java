/*
 * Routes edits into undo lists: the active document's, each window whose workbook has the given
 * sheet ids, or a workbook's own window. addUndo casts its context to AppContext2 and needs an
 * active document, or it throws.
 */
package emo.commonkit;

import emo.doors.edit.BaseEdit;
import emo.system.AppContext;
import emo.system.AppContext2;

/**
 * Records edits in the current document's undo list.
 */
public class UndoKit {
    /**
     * Records edit under name name in the current document's undo list. document is the edit's document,
     * sheetIndex the sheet index; the other parameters do not affect the record.
     */
    public static void addUndo(AppContext context, BaseEdit edit, String name, Object document,
        int sheetIndex, boolean select, boolean refresh) {
        ((AppContext2) context).getActiveDocument().addEdit(edit, name);
    }

    /** Records drop change action under name name in the window of the workbook receiving the drop (its sheet ids sheetIds). */
    public static void addDropEdit(AppContext2 app, BaseEdit action, String name, String sourceName, String sheetName, int[] sourceSheets,
        int[] sheetIds, boolean select, boolean refresh, boolean merge) {
        for (emo.system.FocusPanel window : app.getMainFrame().getDocumentWindows()) {
            // The sheet id arrays must match in both length and order, and every matching window
            // records the edit.
            if (window.document instanceof app.core.model.Workbook2 && java.util.Arrays.equals(((app.core.model.Workbook2) window.document).getSheetIds(), sheetIds)) {
                window.addEdit(action, name);
            }
        }
    }

    /** Records paste change action under name name in the window of workbook book. */
    public static void addPasteEdit(BaseEdit action, app.core.model.Workbook2 book, String name) {
        // A workbook without a window drops the edit silently.
        if (book.getWindow() != null) {
            book.getWindow().addEdit(action, name);
        }
    }
}
