package emo.commonkit;

import app.core.model.Workbook2;
import app.spreadsheet.engine.calc.Formula;
import emo.doors.CellRange;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 区域文字和单元格区域的互换：区域之间以逗号分隔，引用样式 0 为 A1（如 $A$1:$B$3），1 为 R1C1（如 R1C1:R3C2）。
 */
public final class CellRangeUtil
{
    private static final Pattern R1C1 = Pattern.compile("[Rr]([0-9]{1,7})[Cc]([0-9]{1,5})");

    private CellRangeUtil()
    {
    }

    /**
     * 区域列表 ranges（CellRange）的文字。
     */
    public static String toRangeString(List<?> ranges, int style)
    {
        StringBuilder text = new StringBuilder();
        for (Object o : ranges)
        {
            CellRange r = (CellRange) o;
            text.append(text.length() == 0 ? "" : ",").append(style == 1
                ? r1c1(r.getStartRow(), r.getStartCol()) + (r.getRowCount() * r.getColumnCount() == 1 ? ""
                    : ":" + r1c1(r.getEndRow(), r.getEndCol()))
                : Formula.rangeText(r.getStartRow(), r.getStartCol(), r.getEndRow(), r.getEndCol(), true));
        }
        return text.toString();
    }

    private static String r1c1(int row, int col)
    {
        return "R" + (row + 1) + "C" + (col + 1);
    }

    /**
     * 解析工作簿 book 当前工作表上的区域文字；有一处不是区域时返回 null。
     */
    public static CellRange[] parseRanges(Workbook2 book, String text, int style)
    {
        String[] parts = text.split(",");
        CellRange[] ranges = new CellRange[parts.length];
        for (int i = 0; i < parts.length; i++)
        {
            int[] r = style == 1 ? parseR1C1(parts[i].trim()) : Formula.parseRef(parts[i], book, book.getActiveSheet());
            if (r == null)
            {
                return null;
            }
            ranges[i] = new CellRange(r[1], r[2], r[3], r[4]);
        }
        return ranges;
    }

    /** R1C1 或 R1C1:R2C2：{-1, 起行, 起列, 止行, 止列}，不是时为 null。 */
    private static int[] parseR1C1(String ref)
    {
        String[] cells = ref.split(":", -1);
        Matcher a = R1C1.matcher(cells[0]), b = R1C1.matcher(cells[cells.length - 1]);
        if (cells.length > 2 || !a.matches() || !b.matches())
        {
            return null;
        }
        int r1 = Integer.parseInt(a.group(1)) - 1, c1 = Integer.parseInt(a.group(2)) - 1;
        int r2 = Integer.parseInt(b.group(1)) - 1, c2 = Integer.parseInt(b.group(2)) - 1;
        return r1 < 0 || c1 < 0 || r2 < 0 || c2 < 0 ? null
            : new int[] {-1, Math.min(r1, r2), Math.min(c1, c2), Math.max(r1, r2), Math.max(c1, c2)};
    }
}
