package app.sheet.core.parse;

import app.core.model.AuthorInfo;
import app.spreadsheet.engine.calc.Formula;
import emo.system.AppContext2;

/**
 * 把输入的文字读成数。
 */
public final class ValueParser {
    private ValueParser() {
    }

    /**
     * 把 text 当作表达式（可以引用工作表 sheet 的单元格）求值；结果不是数时为 NaN，有误时抛出 IllegalArgumentException。
     */
    public static double evaluate(String text, AuthorInfo sheet) {
        return Formula.toNumber(Formula.evaluate(Formula.parse(text, sheet)));
    }

    /** 把 text 读成数，不是数时为 NaN。 */
    public static double parseNumber(AppContext2 app, String text) {
        return text == null ? Double.NaN : Formula.toNumber(text.trim().isEmpty() ? "x" : text);
    }
}
