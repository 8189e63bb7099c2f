package pivot.panel;

import app.model.table.PivotTable;
import app.sheet.view.SheetView;
import app.spreadsheet.pivot.def.PivotDef;
import app.spreadsheet.pivot.list.PivotFieldList;
import emo.ss.dialog.pivot.PivotHelper;

/**
 * 区域列表（报表筛选、行、列、数值）的拖放：与字段列表的相同。
 */
class PivotDropHandler extends PivotHelper {
    PivotDropHandler(PivotFieldList list, SheetView view, PivotTable table, PivotDef def) {
        super(list, view, table, def);
    }
}
