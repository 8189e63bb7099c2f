package emo.commonkit;

import app.core.model.AuthorInfo;
import app.doc.props.SectionProps;
import app.spreadsheet.engine.calc.Formula;

/**
 * 单元格的引用文字和显示的文字。
 */
public final class CellTextUtil {
    private CellTextUtil() {
    }

    /**
     * 从 (row + y0, col + x0) 起 width 列、height 行的区域的引用，如 A1:A4；absolute 时带 $。
     */
    public static String getCellName(int x0, int y0, int col, int row, int width, int height, boolean absolute, CellRefStyle style) {
        int r1 = row + y0, c1 = col + x0, r2 = r1 + Math.max(height, 1) - 1, c2 = c1 + Math.max(width, 1) - 1;
        if (style.r1c1) {
            String a = "R" + (r1 + 1) + "C" + (c1 + 1), b = "R" + (r2 + 1) + "C" + (c2 + 1);
            return a.equals(b) ? a : a + ":" + b;
        }
        return Formula.rangeText(r1, c1, r2, c2, absolute);
    }

    /** 带格式的文字的内容。 */
    public static String getText(SectionProps text) {
        return text.toString();
    }

    /** 单元格 (row, col) 显示的文字（公式为它的结果，整数不带小数点）。 */
    public static String getCellText(AuthorInfo sheet, int row, int col) {
        return Formula.display(sheet.getCellValue(row, col));
    }
}
