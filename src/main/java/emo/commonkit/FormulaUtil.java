package emo.commonkit;

import app.core.model.Workbook2;
import app.model.sheet.FormulaCell;

/**
 * 公式单元格的工具。
 */
public final class FormulaUtil {
    private FormulaUtil() {
    }

    /** 单元格的值是否是公式。 */
    public static boolean hasFormula(Object cell) {
        return cell instanceof FormulaCell;
    }

    /** 公式单元格的公式文字（带 =）。 */
    public static String formulaText(Workbook2 book, Object cell, Object attribute) {
        return ((FormulaCell) cell).getFormula();
    }
}
