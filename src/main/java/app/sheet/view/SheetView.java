package app.sheet.view;

import javax.swing.JPanel;

/**
 * 工作表的视图。
 */
public class SheetView extends JPanel {

    /** 重画视图 view（文档窗口）。 */
    public static void refresh(Object view) {
        if (view instanceof emo.system.FocusPanel) {
            ((emo.system.FocusPanel) view).refresh();
        }
    }

    /**
     * 对当前工作簿窗口执行视图命令：20 取格子（app.spreadsheet.grid.GridView），27 取工作表的选择（SheetCommands），
     * 40 选定序号为 data 的工作表，43 重画，53 结束单元格的编辑。没有工作簿窗口或其他命令时返回 null。
     */
    public Object execute(int command, Object data) {
        emo.system.FocusPanel doc = emo.system.AppContext2.getInstance(null).getActiveDocument();
        if (doc == null || !(doc.document instanceof app.core.model.Workbook2)) {
            return null;
        }
        javax.swing.JTable table = (javax.swing.JTable) doc.getView();
        app.core.model.Workbook2 book = (app.core.model.Workbook2) doc.document;
        switch (command) {
            case 20: return new app.spreadsheet.grid.GridView(table);
            case 27: return new SheetCommands(book);
            case 40: new SheetCommands(book).selectSheet((Integer) data); return null;
            case 43: doc.refresh(); return null;
            case 53: if (table.isEditing()) table.getCellEditor().stopCellEditing(); return null;
            default: return null;
        }
    }

    /** 图形的查询（见 app.draw.shape.DrawingMediator.query，getValue 同它）。 */
    public Object query(int command, Object data) {
        return app.draw.shape.DrawingMediator.query(command, data);
    }

    public Object getValue(int command, Object data) {
        return query(command, data);
    }

    /** 视图要重排。 */
    public boolean dirty;

    /** 当前工作簿窗口的活动工作表；没有工作簿窗口时为 null。 */
    public app.core.model.AuthorInfo getActiveSheet() {
        emo.system.FocusPanel doc = emo.system.AppContext2.getInstance(null).getActiveDocument();
        return doc != null && doc.document instanceof app.core.model.Workbook2 ? ((app.core.model.Workbook2) doc.document).getActiveSheet() : null;
    }

    /** 活动工作表中活动单元格的行、列。 */
    public int getActiveRow() { return getActiveSheet() == null ? 0 : getActiveSheet().getActiveRow(); }
    public int getActiveColumn() { return getActiveSheet() == null ? 0 : getActiveSheet().getActiveColumn(); }
}
