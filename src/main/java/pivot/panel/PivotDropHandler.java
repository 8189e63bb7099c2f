/*
 * Adapts PivotHelper to the panel's area lists by passing the list, the shared view, the pivot
 * table and its definition straight to the superclass, adding no behaviour of its own.
 */
package pivot.panel;

import app.model.table.PivotTable;
import app.sheet.view.SheetView;
import app.spreadsheet.pivot.def.PivotDef;
import app.spreadsheet.pivot.list.PivotFieldList;
import emo.ss.dialog.pivot.PivotHelper;

/**
 * Drag and drop of the area lists (report filter, rows, columns, values): same as for the field list.
 */
class PivotDropHandler extends PivotHelper {
    PivotDropHandler(PivotFieldList list, SheetView view, PivotTable table, PivotDef def) {
        super(list, view, table, def);
    }
}
