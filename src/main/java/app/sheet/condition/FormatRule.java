package app.sheet.condition;

/**
 * 条件格式的一条规则：类型（4 为公式）、运算符、优先级、公式、满足时停止、样式序号，以及所在的单元格。
 */
public class FormatRule {
    private final int type;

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
     * 本规则放在单元格 (row, col) 上的副本（公式中的相对引用以它为基准）。
     */
    FormatRule at(int row, int col) {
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
