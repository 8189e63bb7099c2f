package app.sheet.calc.array;

import app.model.workbook.Formula;
import app.model.workbook.Sheet;

/**
 * 数组公式在各单元格上的值。
 */
public final class ArrayFormulas {
    private ArrayFormulas() {
    }

    /** 数组公式 formula 在单元格 (row, col) 上显示的值。 */
    public static Object getCellValue(Formula formula, Sheet sheet, int row, int col) {
        return sheet.getCell(row, col) == null ? null : sheet.getCell(row, col).getValue();
    }
}
