/*
 * Holds one conditional format rule's settings and the cell it is anchored at; at produces the
 * anchored copies that FormatHandler.createRule hands out. The type is fixed at construction,
 * while the other settings are set one at a time.
 */
package app.sheet.condition;

/**
 * A conditional format rule: type (4 formula), operator, priority, formula, stop if true, style index, and the cell it is on.
 */
public class FormatRule {
    private final int type;

    /**
     * Row and col stay 0 until a copy is made through at, because there is no public setter for
     * them.
     */
    private int operator, priority, style, row, col;

    private String formula;

    private boolean stopIfTrue;

    public FormatRule(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setOperator(int operator) {
        this.operator = operator;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    public String getFormula() {
        return formula;
    }

    public void setStopIfTrue(boolean stop) {
        stopIfTrue = stop;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getStyle() {
        return style;
    }

    /**
     * Copy of this rule placed on cell (row, col) (relative references in the formula are based on it).
     */
    FormatRule at(int row, int col) {
        // Every setting is copied into a new instance, so later changes to this rule do not reach
        // the copy. The formula string is shared, which is fine because strings are immutable.
        FormatRule r = new FormatRule(type);
        r.operator = operator;
        r.priority = priority;
        r.style = style;
        r.formula = formula;
        r.stopIfTrue = stopIfTrue;
        r.row = row;
        r.col = col;
        return r;
    }

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }
}
