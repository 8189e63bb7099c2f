/*
 * Holder with final fields, built by GraphDialog.curve and read back through getters, several of
 * which are aliases. getFunctionType and getFormType return the type. The start, end, y-start and
 * y-end values each have three or four equivalent getters.
 */
package app.plot.graph;

/**
 * A curve's definition: type number (see Graph), formulas, variable range (multiples of π when in units of π), range of the other coordinate,
 * and special: given by the page's isEditing when a formula degenerates to a constant (e.g. B is 0 in the general form).
 */
public class CurveParams {
    private final int type;

    private final Expression[] expressions;

    private final float start, end, yStart, yEnd;

    private final boolean yRangeSet, piUnit, special;

    public CurveParams(int type, Expression[] expressions, float start, float end, boolean yRangeSet, float yStart,
        float yEnd, boolean piUnit, boolean special) {
        this.type = type;
        // The caller's array is kept as given, not copied, so later changes to it show through.
        this.expressions = expressions;
        this.start = start;
        this.end = end;
        this.yRangeSet = yRangeSet;
        this.yStart = yStart;
        this.yEnd = yEnd;
        this.piUnit = piUnit;
        this.special = special;
    }

    public int getType() {
        return type;
    }

    /**
     * Same value as getType.
     */
    public int getFunctionType() {
        return type;
    }

    public int getFormType() {
        return type;
    }

    /** Formula i, or null if none. */
    public Expression getExpression(int i) {
        // An index outside the array gives null instead of throwing, e.g. index 1 of a one-formula
        // curve.
        return i >= 0 && i < expressions.length ? expressions[i] : null;
    }

    public int getExpressionCount() {
        // 1 or 2 for curves built by GraphDialog.
        return expressions.length;
    }

    public float getStart() {
        return start;
    }

    public float getXStart() {
        return start;
    }

    public float getXFrom() {
        return start;
    }

    public float getMin() {
        return start;
    }

    public float getEnd() {
        return end;
    }

    public float getXEnd() {
        return end;
    }

    public float getXTo() {
        return end;
    }

    public float getMax() {
        return end;
    }

    public boolean isYRangeSet() {
        return yRangeSet;
    }

    public float getYStart() {
        return yStart;
    }

    public float getYFrom() {
        return yStart;
    }

    public float getYMin() {
        return yStart;
    }

    public float getYEnd() {
        return yEnd;
    }

    public float getYTo() {
        return yEnd;
    }

    public float getYMax() {
        return yEnd;
    }

    public boolean isPiUnit() {
        return piUnit;
    }

    public boolean isSpecial() {
        return special;
    }
}
