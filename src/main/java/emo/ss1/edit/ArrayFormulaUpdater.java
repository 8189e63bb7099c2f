package emo.ss1.edit;

import app.core.model.AuthorInfo;
import app.model.sheet.FormulaCell;

import emo.doors.undo.UndoableAction;

import java.util.Map;

/**
 * 数组公式或数值填入区域后：重算工作簿，算出区域中各公式单元格的值，通知视图。
 */
public final class ArrayFormulaUpdater {
    private ArrayFormulaUpdater() {
    }

    /**
     * 区域 (row1, col1)-(row2, col2)（类型 mode：0 矩形，1 整列，2 整行，3 整张表）填入了 rows 行 cols 列的数组。
     */
    public static void update(AuthorInfo sheet, int row1, int col1, int row2, int col2, int mode, int rows, int cols, UndoableAction undo) {
        app.spreadsheet.engine.calc.Formula.recalculate(sheet.getBook());
        for (Map.Entry<Long, Object> e : sheet.getCells().entrySet()) {
            int r = (int) (e.getKey() >> 32), c = (int) (long) e.getKey();
            if (e.getValue() instanceof FormulaCell && r >= row1 && r <= row2 && c >= col1 && c <= col2) {
                ((FormulaCell) e.getValue()).getResult();
            }
        }
        sheet.fireChange(1 << 24);
    }
}
