package app.anova.calc.util;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.spreadsheet.engine.calc.Formula;

import emo.system.AppContext2;

/**
 * 分析工具的输入区域文字：从 (row, col) 起 rows 行，向右到这几行中与 col 相连的有数据的最后一列，
 * 带当前工作簿中第 sheetId 张工作表的名称，如 "Sheet1!$A$1:$C$6"。
 */
public final class RangeFormatter {
    private RangeFormatter() {
    }

    public static String format(int row, int col, int rows, int sheetId) {
        Workbook2 book = (Workbook2) AppContext2.getInstance(null).getActiveDocument().document;
        AuthorInfo sheet = book.getSheet(sheetId);
        int end = col;
        while (filled(sheet, row, rows, end + 1)) {
            end++;
        }
        String name = sheet.getName().matches("\\w+") ? sheet.getName() : "'" + sheet.getName() + "'";
        return name + "!" + Formula.rangeText(row, col, row + rows - 1, end, true);
    }

    private static boolean filled(AuthorInfo sheet, int row, int rows, int col) {
        for (int r = row; r < row + rows; r++) {
            if (sheet.getCellValue(r, col) != null) {
                return true;
            }
        }
        return false;
    }
}
