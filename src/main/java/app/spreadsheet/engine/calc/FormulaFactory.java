package app.spreadsheet.engine.calc;

import app.core.model.AuthorInfo;
import app.formula.dialog.FormulaContext;

/**
 * 创建公式求值的环境。
 */
public final class FormulaFactory {
    private FormulaFactory() {
    }

    /**
     * 在工作表 sheet 上逐步求值公式的环境。
     */
    public static FormulaContext create(AuthorInfo sheet) {
        return new FormulaContext(sheet.getBook());
    }
}
