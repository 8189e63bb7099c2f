/*
 * Groups rules applied together, keeping and returning the very array it was given.
 */
package app.sheet.condition;

/**
 * Conditional format rules applied together to ranges.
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
