package emo.ss1.format;

import app.core.model.AuthorInfo;
import app.format.CellFormat;

/**
 * 从相邻的单元格推出新输入的值应有的数字格式。
 */
public final class FunctionSource {
    private FunctionSource() {
    }

    /**
     * 列 col1..col2、行 row1..row2 中的单元格（至少三个）都是数、都用同一个带数字格式的样式时，
     * 值 value 是数则返回那个样式的序号，否则为 -1。
     */
    public static int detectStyle(AuthorInfo sheet, int col1, int col2, int row1, int row2, Object value) {
        if (!(value instanceof Number) || (col2 - col1 + 1) * (row2 - row1 + 1) < 3) {
            return -1;
        }
        int style = -1;
        for (int r = row1; r <= row2; r++) {
            for (int c = col1; c <= col2; c++) {
                int index = sheet.getEffectiveStyleIndex(r, c);
                CellFormat f = sheet.getWorkbook().getFormatTable().getFormat(index);
                if (!(sheet.getCellValue(r, c) instanceof Number) || f == null || !f.numeric || style != -1 && index != style) {
                    return -1;
                }
                style = index;
            }
        }
        return style;
    }
}
