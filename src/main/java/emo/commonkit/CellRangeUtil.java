package emo.commonkit;

import app.core.model.Workbook2;
import app.spreadsheet.engine.calc.Formula;
import emo.doors.CellAddress;
import emo.doors.CellRange;
import emo.doors.formula.ReferenceParser;

import java.util.List;

/**
 * 区域文字和单元格区域的互换：区域之间以逗号分隔，引用样式 0 为 A1（如 $A$1:$B$3），1 为 R1C1（如 R1C1:R3C2）。
 */
public final class CellRangeUtil {
    private CellRangeUtil() {
    }

    /**
     * 区域列表 ranges（CellRange）的文字。
     */
    public static String toRangeString(List<?> ranges, int style) {
        StringBuilder text = new StringBuilder();
        for (Object o : ranges) {
            CellRange r = (CellRange) o;
            text.append(text.length() == 0 ? "" : ",").append(style == 1
                ? r1c1(r.getStartRow(), r.getStartCol()) + (r.getRowCount() * r.getColumnCount() == 1 ? ""
                    : ":" + r1c1(r.getEndRow(), r.getEndCol()))
                : Formula.rangeText(r.getStartRow(), r.getStartCol(), r.getEndRow(), r.getEndCol(), true));
        }
        return text.toString();
    }

    private static String r1c1(int row, int col) {
        return "R" + (row + 1) + "C" + (col + 1);
    }

    /**
     * 解析工作簿 book 当前工作表上的区域文字；有一处不是区域时返回 null。
     */
    public static CellRange[] parseRanges(Workbook2 book, String text, int style) {
        String[] parts = text.split(",");
        CellRange[] ranges = new CellRange[parts.length];
        for (int i = 0; i < parts.length; i++) {
            if (style == 1) {
                CellAddress a = ReferenceParser.parse(parts[i], true);
                ranges[i] = a == null || a.getSheetName() != null ? null : a.toRange();
            } else {
                int[] r = Formula.parseRef(parts[i], book, book.getActiveSheet());
                ranges[i] = r == null ? null : new CellRange(r[1], r[2], r[3], r[4]);
            }
            if (ranges[i] == null) {
                return null;
            }
        }
        return ranges;
    }
}
