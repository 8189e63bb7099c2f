package emo.ss1.style;

import app.core.model.AuthorInfo;

import emo.doors.undo.UndoableAction;

/**
 * 行高的计算：每行文字 20 像素，竖排或旋转的文字按字数。
 */
public final class PageMetrics {
    static final int LINE = 20;

    private PageMetrics() {
    }

    /** 第 row 行按其中的文字和样式要的行高。 */
    static int computeRowHeight(AuthorInfo sheet, int row) {
        int height = LINE;
        for (int c = 0; c < Math.max(sheet.getCellCount(row), 1) + 255; c++) {
            Object value = sheet.getCellValue(row, c);
            if (value != null) {
                String text = String.valueOf(value);
                CellStyle cs = sheet.getBook().getStyles().getStyle(sheet.getEffectiveStyleIndex(row, c), true);
                int lines = cs != null && cs.affectsRowHeight() ? text.length() : text.split("\n", -1).length;
                height = Math.max(height, LINE * lines);
            }
        }
        return height;
    }

    /** 样式 cs 的版面尺寸：{行高}。 */
    static int[] getMetrics(CellStyle cs) {
        return new int[] {cs.affectsRowHeight() ? LINE * 3 : LINE};
    }

    /** 重算行 row1..row2 中没有手动设定行高的行。 */
    public static void adjustRowHeights(AuthorInfo sheet, int row1, int row2, UndoableAction undo) {
        for (int r = row1; r <= row2; r++) {
            if (!sheet.hasCustomRowHeight(r)) {
                sheet.setRowHeight(r, computeRowHeight(sheet, r), false, undo);
            }
        }
    }
}
