package app.solver.dialog;

/**
 * 规划求解的一个约束：单元格引用 cell 与约束值 value（数或引用）之间的关系 relation（0 &lt;=，1 =，2 &gt;=）。
 */
public class Constraint {
    /** 关系的文字，按 relation。 */
    static final String[] RELATIONS = {"<=", "=", ">="};

    final String cell, value;

    final int relation;

    public Constraint(String cell, int relation, String value) {
        this.cell = cell;
        this.relation = relation;
        this.value = value;
    }
}
