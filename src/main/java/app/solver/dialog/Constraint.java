/*
 * Holds one solver constraint as entered in the dialog, with both sides kept as text and parsed
 * later.
 */
package app.solver.dialog;

/**
 * A solver constraint: relation relation (0 &lt;=, 1 =, 2 &gt;=) between cell reference cell and constraint value value (number or reference).
 */
public class Constraint {
    /** Text of the relations, by relation. */
    static final String[] RELATIONS = {"<=", "=", ">="};

    /**
     * Both sides are raw text; SolverContext.cells and the number parser interpret them each time
     * they are checked or solved.
     */
    final String cell, value;

    final int relation;

    public Constraint(String cell, int relation, String value) {
        this.cell = cell;
        this.relation = relation;
        this.value = value;
    }
}
