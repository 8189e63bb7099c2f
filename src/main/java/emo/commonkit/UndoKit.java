package emo.commonkit;

import emo.doors.edit.BaseEdit;
import emo.system.AppContext;
import emo.system.AppContext2;

/**
 * 把编辑记入当前文档的撤销记录。
 */
public class UndoKit {
    /**
     * 把 edit 以名称 name 记入当前文档的撤销记录。document 为编辑所在的文档，
     * sheetIndex 为工作表序号；其余参数不影响记录。
     */
    public static void addUndo(AppContext context, BaseEdit edit, String name, Object document,
        int sheetIndex, boolean select, boolean refresh) {
        ((AppContext2) context).getActiveDocument().addEdit(edit, name);
    }

    /** 把拖放的改动 action 以名称 name 记入收到拖放的工作簿（它的工作表编号为 sheetIds）的窗口。 */
    public static void addDropEdit(AppContext2 app, BaseEdit action, String name, String sourceName, String sheetName, int[] sourceSheets,
        int[] sheetIds, boolean select, boolean refresh, boolean merge) {
        for (emo.system.FocusPanel window : app.getMainFrame().getDocumentWindows()) {
            if (window.document instanceof app.core.model.Workbook2 && java.util.Arrays.equals(((app.core.model.Workbook2) window.document).getSheetIds(), sheetIds)) {
                window.addEdit(action, name);
            }
        }
    }

    /** 把粘贴的改动 action 以名称 name 记入工作簿 book 的窗口。 */
    public static void addPasteEdit(BaseEdit action, app.core.model.Workbook2 book, String name) {
        if (book.getWindow() != null) {
            book.getWindow().addEdit(action, name);
        }
    }
}
