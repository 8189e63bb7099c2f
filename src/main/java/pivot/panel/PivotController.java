/*
 * Finds or creates the pivot table for the current selection and drives the task-pane field list
 * for it. show is the entry point: it gets the per-application controller, looks up a table at the
 * selected cell, builds a new PivotSheetEditor over a grown data range when none exists, then
 * opens the panel and hands it the table and the shared SheetView. c.panel must already be set
 * through setPanel before show dereferences it; getPivotTable and getSheetView give other panel
 * code the same state.
 */
package pivot.panel;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.model.table.PivotTable;
import app.sheet.view.SheetView;
import app.spreadsheet.pivot.cache.PivotFieldSet;
import app.spreadsheet.pivot.def.PivotDef;
import app.spreadsheet.pivot.edit.PivotEditHelper;
import app.spreadsheet.pivot.edit.PivotSheetEditor;
import emo.doors.CellRange;
import emo.system.AppContext2;

/**
 * Controls the pivot table field list: finds the pivot table of the selected cell, or creates one on the selected data range (first row is field names),
 * placed one column right of the range, then shows the field list in the task pane.
 */
public class PivotController {
    /** Id of the field list in the task pane. */
    public static final int PANEL_ID = 29;

    /**
     * The one shared controller, replaced whenever a different AppContext2 asks for it.
     */
    private static PivotController instance;

    private final AppContext2 app;

    /**
     * One SheetView for the controller's whole life, passed to the panel together with the table.
     */
    private final SheetView view = new SheetView();

    /**
     * Table from the last show call; null when the selection had no table and no valid data range.
     */
    private PivotTable table;

    private PivotFieldPanel panel;

    private PivotController(AppContext2 app) {
        this.app = app;
    }

    static PivotController getInstance(AppContext2 app) {
        // Compares by identity: a different app gets a fresh controller with no table and no
        // panel, and the old state is dropped.
        if (instance == null || instance.app != app) {
            instance = new PivotController(app);
        }
        return instance;
    }

    void setPanel(PivotFieldPanel panel) {
        this.panel = panel;
    }

    SheetView getSheetView() {
        return view;
    }

    PivotTable getPivotTable() {
        return table;
    }

    /**
     * Shows the field list for the selected range of workbook book. If one cell is selected, takes the contiguous filled range around it;
     * with fewer than two rows or a blank header there is no table and the panel is disabled.
     */
    public static PivotFieldPanel show(AppContext2 app, Workbook2 book) {
        PivotController c = getInstance(app);
        AuthorInfo sheet = book.getActiveSheet();
        // Only the first selection range is used.
        CellRange sel = (CellRange) sheet.getSelections().get(0);
        int r0 = sel.getStartRow(), c0 = sel.getStartCol(), r1 = sel.getEndRow(), c1 = sel.getEndCol();
        // Only a single-cell selection is grown into the data around it; a larger selection is
        // taken as given.
        boolean single = r0 == r1 && c0 == c1;
        // An existing table at the top-left cell is reused, so showing the list again on a table
        // does not create another one.
        c.table = PivotEditHelper.findPivotTable(sheet, r0, c0);
        if (c.table == null) {
            // Walks up, then left, then down, then right while the neighbour is non-null; a click
            // at row 5, column 2 inside a block of rows 3-9 and columns 1-4 gives r0=3, c0=1,
            // r1=9, c1=4.
            for (; single && r0 > 0 && sheet.getCellValue(r0 - 1, c0) != null; r0--);
            for (; single && c0 > 0 && sheet.getCellValue(r0, c0 - 1) != null; c0--);
            for (; single && sheet.getCellValue(r1 + 1, c0) != null; r1++);
            for (; single && sheet.getCellValue(r0, c1 + 1) != null; c1++);
            // At least one data row must lie under the header row.
            boolean valid = r1 > r0;
            // Every header cell in row r0 must hold a value, or no table is built.
            for (int col = c0; col <= c1; col++) {
                valid &= sheet.getCellValue(r0, col) != null;
            }
            if (valid) {
                // The report is anchored at row r0, column c1 + 2, leaving one empty column; with
                // c1=4 it starts in column 6.
                PivotSheetEditor t = new PivotSheetEditor(new PivotDef(new PivotFieldSet(sheet, new CellRange(r0, c0, r1, c1))), sheet, r0, c1 + 2);
                PivotEditHelper.addPivotTable(sheet, t);
                c.table = t;
            }
        }
        app.getTaskPaneManager().showPanel(PANEL_ID, "数据透视表字段列表", () -> new PivotFieldPanel(app));
        // The panel is refreshed only when the shown table changes, so repeated shows on the same
        // table keep the panel as it is.
        if (PivotEditHelper.getShownTable(app) != c.table) {
            c.panel.checkInfo(16395, c.table == null ? null : new Object[] {c.table, c.view});
            c.panel.revalidate();
            PivotEditHelper.setPanelShown(app, c.table, true);
        }
        return c.panel;
    }
}
