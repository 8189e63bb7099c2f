/*
 * Drives a step-by-step formula evaluation. levels is a stack of parsed formulas, and its last
 * entry is the one being stepped. attach must come before start, which pushes the chosen cell.
 * After that, step reduces the node marked next, stepIn pushes a referenced formula cell, and
 * stepOut finishes the top layer and reduces the marked node of the layer below with its value.
 * commit drops all layers and recalculates the book.
 */
package app.formula.dialog;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.model.sheet.FormulaCell;
import app.spreadsheet.engine.calc.Formula;

import java.util.ArrayList;
import java.util.List;

/**
 * Context of step-by-step evaluation: formulas in layers (stepping into a referenced cell adds a layer), each a half-evaluated expression tree.
 */
public class FormulaContext {
    /** A layer: a cell and its half-evaluated formula. */
    static final class Level {
        AuthorInfo sheet;
        int row, col;
        /**
         * root is the tree that is reduced in place step by step; last is the node reduced most
         * recently.
         */
        Formula.Node root, last;
    }

    private final Workbook2 book;

    private AuthorInfo sheet;

    /**
     * The last element is the current layer; mark, step and stepOut all work on it.
     */
    final List<Level> levels = new ArrayList<Level>();

    public FormulaContext(Workbook2 book) {
        this.book = book;
    }

    /**
     * Attaches the context to sheet sheet.
     */
    public void attach(AuthorInfo sheet) {
        this.sheet = sheet;
    }

    /**
     * Starts again from the formula of cell (row, col); no layer if the cell has no formula.
     */
    void start(int row, int col) {
        // Any earlier session is dropped first. If the cell has no formula, levels stays empty and
        // mark returns null.
        levels.clear();
        push(sheet, row, col);
    }

    /**
     * State of the cell: 0 empty, 1 constant, 2 formula.
     */
    static int state(AuthorInfo sheet, int row, int col) {
        Object v = sheet.getCellValue(row, col);
        return v == null ? 0 : v instanceof FormulaCell ? 2 : 1;
    }

    boolean push(AuthorInfo on, int row, int col) {
        Object v = on.getCellValue(row, col);
        // Constants and empty cells are never pushed, so every layer holds a formula.
        if (!(v instanceof FormulaCell)) {
            return false;
        }
        Level l = new Level();
        l.sheet = on;
        l.row = row;
        l.col = col;
        try {
            l.root = Formula.parse(((FormulaCell) v).getFormula(), on);
        } catch (IllegalArgumentException e) {
            // A formula that cannot be parsed becomes a string literal, so stepping still has a
            // tree to work on.
            l.root = Formula.parse("\"" + Formula.NAME + "\"", on);
        }
        levels.add(l);
        return true;
    }

    Level top() {
        return levels.isEmpty() ? null : levels.get(levels.size() - 1);
    }

    /** Next node of the current layer to evaluate. */
    Formula.Node mark() {
        Level l = top();
        return l == null ? null : Formula.next(l.root);
    }

    /**
     * Evaluates the underlined part of the current layer; returns false if nothing is left to evaluate.
     */
    boolean step() {
        Formula.Node n = mark();
        if (n == null) {
            return false;
        }
        // The marked node is replaced in the tree by its own value, which moves the mark forward.
        Formula.reduce(n, Formula.evaluate(n));
        top().last = n;
        return true;
    }

    /**
     * Whether the underlined part is a formula cell that can be stepped into (not in a layer being evaluated).
     */
    boolean canStepIn() {
        Formula.Node n = mark();
        // Only a single-cell reference that holds a formula qualifies.
        if (n == null || !n.isCellRef() || state(n.getSheet(), n.getRow(), n.getColumn()) != 2) {
            return false;
        }
        // A cell that already has a layer is refused, so circular references such as A1=B1 and
        // B1=A1 cannot stack layers forever.
        for (Level l : levels) {
            if (l.sheet == n.getSheet() && l.row == n.getRow() && l.col == n.getColumn()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Steps into the formula cell referenced at the underline; returns false if it cannot.
     */
    boolean stepIn() {
        Formula.Node n = mark();
        return canStepIn() && push(n.getSheet(), n.getRow(), n.getColumn());
    }

    /**
     * Steps out: finishes the current layer and puts its result at the underline of the layer above.
     */
    void stepOut() {
        // With fewer than two layers there is no layer above to return a value to.
        if (levels.size() < 2) {
            return;
        }
        Level inner = levels.remove(levels.size() - 1);
        // Whatever remains of the inner formula is reduced to the end before its value is taken.
        while (Formula.next(inner.root) != null) {
            Formula.Node n = Formula.next(inner.root);
            Formula.reduce(n, Formula.evaluate(n));
        }
        Formula.Node n = mark();
        // The value of the whole inner tree replaces the marked reference in the outer layer, just
        // as a step would.
        Formula.reduce(n, Formula.evaluate(inner.root));
        top().last = n;
    }

    /**
     * Ends the evaluation: clears the layers and recalculates the book so the cell shows its current result.
     */
    public void commit() {
        levels.clear();
        // Recalculation undoes nothing in the cells; it only refreshes what they show after the
        // trees were reduced.
        Formula.recalculate(book);
    }
}
