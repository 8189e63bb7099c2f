/*
 * Builds a FormulaContext from the book of the given sheet; the private constructor keeps the
 * class to this one static method.
 */
package app.spreadsheet.engine.calc;

import app.core.model.AuthorInfo;
import app.formula.dialog.FormulaContext;

/**
 * Creates formula evaluation contexts.
 */
public final class FormulaFactory {
    private FormulaFactory() {
    }

    /**
     * Context for evaluating formulas step by step on sheet sheet.
     */
    public static FormulaContext create(AuthorInfo sheet) {
        return new FormulaContext(sheet.getBook());
    }
}
