package app.plot.graph;

/**
 * 一条曲线的定义：类型号（见 Graph）、公式、自变量范围（以 π 为单位时是 π 的倍数）、另一坐标的范围，
 * 以及 special：公式退化为常数时（如一般式中 B 为 0）由页面的 isEditing 给出。
 */
public class CurveParams {
    private final int type;

    private final Expression[] expressions;

    private final float start, end, yStart, yEnd;

    private final boolean yRangeSet, piUnit, special;

    public CurveParams(int type, Expression[] expressions, float start, float end, boolean yRangeSet, float yStart,
        float yEnd, boolean piUnit, boolean special) {
        this.type = type;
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

    public int getFunctionType() {
        return type;
    }

    public int getFormType() {
        return type;
    }

    /** 第 i 个公式，没有时为 null。 */
    public Expression getExpression(int i) {
        return i >= 0 && i < expressions.length ? expressions[i] : null;
    }

    public int getExpressionCount() {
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
