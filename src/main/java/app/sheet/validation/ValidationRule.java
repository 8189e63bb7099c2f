/*
 * Holds the settings of one validation rule as plain fields set one at a time; the workbook passed
 * to the constructor is not kept. Blanks are allowed by default, type and error style start at 0,
 * and title, message and formula start null until set.
 */
package app.sheet.validation;

import app.core.model.Workbook2;

/**
 * A data validation rule: type (7 custom formula), whether blanks are allowed, error alert style, title, message and formula.
 */
public class ValidationRule {
    private int type, errorStyle;

    private boolean allowBlank = true;

    private String title, message;

    /**
     * Kept as given, with no parsing or checking; getFormula returns the same object.
     */
    private Object formula;

    public ValidationRule(Workbook2 book) {
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setAllowBlank(boolean allow) {
        allowBlank = allow;
    }

    public void setErrorStyle(int style) {
        errorStyle = style;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setFormula(Object formula) {
        this.formula = formula;
    }

    public Object getFormula() {
        return formula;
    }
}
