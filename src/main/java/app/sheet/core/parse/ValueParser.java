/*
 * Converts typed text to a number through the formula engine, either by evaluating it as an
 * expression or by reading it as a plain value.
 */
package app.sheet.core.parse;

import app.core.model.AuthorInfo;
import app.spreadsheet.engine.calc.Formula;
import emo.system.AppContext2;

/**
 * Reads typed text as a number.
 */
public final class ValueParser {
    private ValueParser() {
    }

    /**
     * Evaluates text as an expression (may reference cells of sheet sheet); NaN if the result is not a number, IllegalArgumentException on an error.
     */
    public static double evaluate(String text, AuthorInfo sheet) {
        return Formula.toNumber(Formula.evaluate(Formula.parse(text, sheet)));
    }

    /** Reads text as a number, NaN if it is not one. */
    public static double parseNumber(AppContext2 app, String text) {
        // Null gives NaN directly. Blank text is swapped for a non-numeric string so that it
        // converts like any other non-number. Non-blank text is passed on untrimmed.
        return text == null ? Double.NaN : Formula.toNumber(text.trim().isEmpty() ? "x" : text);
    }
}
