/*
 * Creates a fresh, unanchored conditional format rule of the given type. The sheet argument does
 * not affect the result.
 */
package app.sheet.condition;

import emo.ss1.Sheet;

/**
 * Creates conditional format rules.
 */
public final class RuleFactory {
    private RuleFactory() {
    }

    /**
     * New rule of type type (4 formula) on sheet sheet.
     */
    public static FormatRule newRule(Sheet sheet, int type) {
        return new FormatRule(type);
    }
}
