package app.sheet.edit.support;

import emo.system.AppContext2;
import emo.system.FocusPanel;

import javax.swing.JTable;

/**
 * 改动工作表之前：结束视图中正在进行的单元格编辑（输入的内容先存入单元格）。
 */
public final class EditGuard {
    /** 结束当前工作簿视图中的编辑。 */
    public static void prepare(AppContext2 context) {
        FocusPanel doc = context.getActiveDocument();
        stop(doc == null ? null : doc.getView());
    }

    /** 结束视图 view（工作表视图）中的编辑，view 为 null 时结束文档 doc 的窗口中的。 */
    public void removeEditor(emo.doors.Document2 doc, Object view) {
        stop(view instanceof app.sheet.view.AppContext2 ? ((app.sheet.view.AppContext2) view).getTable() : doc == null ? null : doc.getView().getView());
    }

    private static void stop(Object view) {
        if (view instanceof JTable && ((JTable) view).isEditing()) {
            ((JTable) view).getCellEditor().stopCellEditing();
        }
    }
}
