package emo.commonkit;

import app.core.model.AuthorInfo;
import app.spreadsheet.engine.calc.Formula;
import emo.doors.CellRange;
import emo.doors.area.RangeAddress;
import emo.system.AppContext2;
import app.writer.core.merge.PreviewPanel;

/**
 * 单元格区域地址和区域、区域文字的互换（AppContext2.getRangeFormatter 为它的实例）。
 */
public class RangeUtil {
    /** 地址占的区域；单个单元格的结束行列同起始行列。 */
    public static CellRange toCellRange(AppContext2 app, RangeAddress address) {
        int endRow = address.getEndRow() < 0 ? address.getStartRow() : address.getEndRow();
        return new CellRange(address.getStartRow(), address.getStartColumn(), endRow, address.getEndColumn());
    }

    /** 工作表 sheet 上区域 range 的文字，如 Sheet1!A1:C5（style、flags 为引用样式，本程序都写相对引用）。 */
    public String toRangeText(CellRange range, AuthorInfo sheet, int style, int flags) {
        String name = sheet.getName();
        return (name.matches("[\\w.]+") ? name : "'" + name + "'") + "!"
            + Formula.rangeText(range.getStartRow(), range.getStartCol(), range.getEndRow(), range.getEndCol(), false);
    }

    /** 地址的文字（同 toRangeText，工作表在数据源工作簿中查找；找不到时不带工作表名）。 */
    public String toAddressText(AppContext2 app, RangeAddress address, int style, int flags) {
        AuthorInfo sheet = PreviewPanel.getSheet(app, address);
        CellRange r = toCellRange(app, address);
        return sheet != null ? toRangeText(r, sheet, style, flags)
            : Formula.rangeText(r.getStartRow(), r.getStartCol(), r.getEndRow(), r.getEndCol(), false);
    }

    /**
     * 区域的种类：0 矩形，1 整列，2 整行，3 整张工作表；起止颠倒或超出工作表时为 -1。
     */
    public static int getRangeType(int row1, int col1, int row2, int col2) {
        if (row1 < 0 || col1 < 0 || row1 > row2 || col1 > col2 || row2 > emo.doors.SheetBounds.MAX_ROW || col2 > emo.doors.SheetBounds.MAX_COLUMN) {
            return -1;
        }
        boolean rows = col1 == 0 && col2 == emo.doors.SheetBounds.MAX_COLUMN, cols = row1 == 0 && row2 == emo.doors.SheetBounds.MAX_ROW;
        return rows && cols ? 3 : rows ? 2 : cols ? 1 : 0;
    }
}
