package emo.system;

import app.core.model.AuthorInfo;
import app.core.model.RangePermission;
import app.core.model.Workbook2;
import app.protect.audit.range.RangePermissionInfo;
import app.sheet.security.SheetProtection;

import emo.doors.CellRange;

import java.util.Arrays;

import javax.swing.JTable;

/**
 * 电子表格对话框的输入：由当前工作簿、工作表和视图（JTable）的选择生成。
 */
final class SheetInputs {
    private SheetInputs() {
    }

    /**
     * 窗口的工作簿；当前工作表的选择取自视图中选定的单元格（没有选定时为 A1）。
     */
    static Workbook2 book(FocusPanel panel) {
        Workbook2 book = (Workbook2) panel.document;
        JTable table = (JTable) panel.getView();
        int[] rows = table.getSelectedRows(), cols = table.getSelectedColumns();
        CellRange range = rows.length == 0 || cols.length == 0 ? new CellRange(0, 0, 0, 0)
            : new CellRange(rows[0], cols[0], rows[rows.length - 1], cols[cols.length - 1]);
        book.getActiveSheet().setSelection(range);
        return book;
    }

    /**
     * 选定区域左上角所在的允许编辑区域；没有时在选定区域上新建一个（名为“区域n”），它在设置密码时才加入工作表。
     */
    static RangePermission range(Workbook2 book) {
        AuthorInfo sheet = book.getActiveSheet();
        CellRange sel = (CellRange) sheet.getSelections().get(0);
        SheetProtection p = (SheetProtection) sheet.getProperty(0);
        if (p == null) {
            p = new SheetProtection(sheet);
        }
        RangePermission found = p.findRange(sel);
        if (found != null) {
            return found;
        }
        SheetProtection protection = p;
        boolean[] pending = {false};
        RangePermissionInfo range = new RangePermissionInfo() {
            @Override
            public void setPassword(String password) {
                super.setPassword(password);
                if (pending[0]) {
                    pending[0] = false;
                    RangePermission[] old = protection.getRanges() == null ? new RangePermission[0] : protection.getRanges();
                    RangePermission[] all = Arrays.copyOf(old, old.length + 1);
                    all[old.length] = this;
                    protection.setRanges(all);
                }
            }
        };
        range.setTitle("区域" + (p.getRanges() == null ? 1 : p.getRanges().length + 1), "");
        range.setReference(book, "=" + sel);
        pending[0] = true;
        return range;
    }
}
