package app.sheet.condition;

import emo.ss1.Sheet;

/**
 * 新建条件格式规则。
 */
public final class RuleFactory {
    private RuleFactory() {
    }

    /**
     * 工作表 sheet 上类型为 type（4 公式）的新规则。
     */
    public static FormatRule newRule(Sheet sheet, int type) {
        return new FormatRule(type);
    }
}
