package app.writer.core.merge;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.merge.data.record.MergeData;
import emo.doors.area.RangeAddress;
import emo.system.AppContext2;
import emo.system.FocusPanel;

/**
 * 文字文档的邮件合并预览（文档的视图 8）：当前记录和选中的收件人。
 */
public class PreviewPanel {
    private final MergeData data;

    public PreviewPanel(MergeData data) {
        this.data = data;
    }

    /** 选中的收件人，没有数据源时为 null。 */
    public boolean[] getRecipientSelection() {
        return data.getSelection();
    }

    /** 预览第 record 条记录（1 起）。 */
    public void setCurrentRecord(int record) {
        data.setCurrentRecord(record);
    }

    /**
     * 区域地址所在的工作表：在打开的工作簿（地址写了工作簿名时为那个工作簿；当前文档先找，其余从最近打开的找起）中
     * 找地址中名为它的工作表，地址不带工作表名时为找到的第一个工作簿的当前工作表；找不到时为 null。
     */
    public static AuthorInfo getSheet(AppContext2 app, RangeAddress range) {
        if (range == null || app.getMainFrame() == null) {
            return null;
        }
        java.util.List<FocusPanel> windows = new java.util.ArrayList<FocusPanel>(
            java.util.Arrays.asList(app.getMainFrame().getDocumentWindows()));
        java.util.Collections.reverse(windows);
        windows.remove(app.getActiveDocument());
        windows.add(0, app.getActiveDocument());
        for (FocusPanel w : windows) {
            if (w == null || !(w.document instanceof Workbook2)
                || !range.getBookName().isEmpty() && !range.getBookName().equals(((Workbook2) w.document).getName())) {
                continue;
            }
            Workbook2 book = (Workbook2) w.document;
            if (range.getSheetName() == null) {
                return book.getActiveSheet();
            }
            for (int i = 0; i < book.getSheetCount(); i++) {
                if (book.getSheet(i).getName().equalsIgnoreCase(range.getSheetName())) {
                    return book.getSheet(i);
                }
            }
        }
        return null;
    }
}
