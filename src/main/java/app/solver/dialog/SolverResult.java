/*
 * Records, when a solve starts, the raw content of each changing cell and the numeric value of the
 * target cell, so that abort can put the cells back later. The constructor reads everything
 * through the context's sheet. Status starts at -6 and is changed only by code in the same
 * package. abort packs the saved values into one flat array for context.model.record and runs at
 * most once.
 */
package app.solver.dialog;

import app.core.model.Workbook2;
import app.spreadsheet.engine.calc.Formula;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of one solve: status (0 solution found, -1 no feasible solution, -4 objective does not converge, -5 linear model conditions not met, 2 maximum time reached,
 * 3 iteration limit reached, -6 cancelled), old values of the changing cells and target cell. abort restores the changing cells to their old values.
 */
public class SolverResult {
    /**
     * Stays -6 (cancelled) unless a solve sets another code.
     */
    int status = -6;

    final SolverContext context;

    /** Changing cells {row, column} and their old content. */
    final List<int[]> cells;

    final Object[] original;

    final double originalTarget;

    private boolean restored;

    SolverResult(SolverContext context) {
        this.context = context;
        // A null list from context.cells becomes an empty list, so original has length 0 and abort
        // records nothing.
        cells = context.cells(context.variableCells) == null ? new ArrayList<int[]>() : context.cells(context.variableCells);
        original = new Object[cells.size()];
        for (int i = 0; i < original.length; i++) {
            // Raw content is kept, so a formula cell is saved as itself and not as its computed
            // result.
            original[i] = context.sheet.getCellValue(cells.get(i)[0], cells.get(i)[1]);
        }
        int[] t = context.cells(context.targetCell).get(0);
        // Unlike the changing cells, the target is read as an evaluated number: an empty cell
        // gives 0 and text that does not convert gives NaN.
        originalTarget = Formula.toNumber(Formula.cellValue(context.sheet, t[0], t[1]));
    }

    public int getStatus() {
        return status;
    }

    /**
     * Restores the old values: writes the changing cells' old content back through the book's result callback (once only).
     */
    public void abort() {
        if (restored) {
            return;
        }
        restored = true;
        // The list holds four entries per cell: sheet, row, column and old value. Two changing
        // cells give eight entries.
        List<Object> data = new ArrayList<Object>();
        for (int i = 0; i < original.length; i++) {
            data.add(context.sheet);
            data.add(cells.get(i)[0]);
            data.add(cells.get(i)[1]);
            data.add(original[i]);
        }
        context.model.record(data.toArray());
    }
}
