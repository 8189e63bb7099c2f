package app.sheet.condition;

/**
 * 一组一起用到区域上的条件格式规则。
 */
public class RuleSet {
    private final FormatRule[] rules;

    public RuleSet(FormatRule[] rules) {
        this.rules = rules;
    }

    public FormatRule[] getRules() {
        return rules;
    }
}
