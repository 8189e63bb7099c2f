/*
 * Treats the sheet as a black box. probe writes trial values straight into the changing cells and
 * reads back the target and every constraint cell, so each evaluation costs a recalculation. solve
 * reads the changing cells and calls expand to flatten the constraints into rows over the watched
 * list. It then runs linear or nonlinear, which leave the answer in x and return a status. A
 * Timeout becomes status 2 and the library's limit exceptions become status 3. The final x is then
 * written once more through record, the same path writeReport uses to fill its new sheet.
 */
package app.solver.dialog;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.spreadsheet.engine.calc.Formula;

import emo.system.FocusPanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.math3.exception.TooManyEvaluationsException;
import org.apache.commons.math3.exception.TooManyIterationsException;
import org.apache.commons.math3.optim.InitialGuess;
import org.apache.commons.math3.optim.MaxEval;
import org.apache.commons.math3.optim.MaxIter;
import org.apache.commons.math3.optim.PointValuePair;
import org.apache.commons.math3.optim.SimpleValueChecker;
import org.apache.commons.math3.optim.linear.LinearConstraint;
import org.apache.commons.math3.optim.linear.LinearConstraintSet;
import org.apache.commons.math3.optim.linear.LinearObjectiveFunction;
import org.apache.commons.math3.optim.linear.NoFeasibleSolutionException;
import org.apache.commons.math3.optim.linear.NonNegativeConstraint;
import org.apache.commons.math3.optim.linear.Relationship;
import org.apache.commons.math3.optim.linear.SimplexSolver;
import org.apache.commons.math3.optim.linear.UnboundedSolutionException;
import org.apache.commons.math3.optim.nonlinear.scalar.GoalType;
import org.apache.commons.math3.optim.nonlinear.scalar.ObjectiveFunction;
import org.apache.commons.math3.optim.nonlinear.scalar.noderiv.NelderMeadSimplex;
import org.apache.commons.math3.optim.nonlinear.scalar.noderiv.SimplexOptimizer;

/**
 * Solver engine: writes trial values to the changing cells, recalculates the book, reads the target and constraint cells. With a linear model
 * finds coefficients by differences and solves by the simplex method; else by a penalty function with Nelder-Mead simplex search. Values found are written to the changing cells through the book's result callback.
 */
public class SolverModel {
    private final SolverContext ctx;

    /** The model was not linear the last time it was solved as a linear model. */
    private boolean nonLinear;

    /** Watched cells: 0 is the target, then a pair per constraint (left cell, right cell or null and constant). */
    private final List<int[]> watched = new ArrayList<int[]>();

    /** Expanded constraints: {index of the left side in watched, index of the right (-1 for a constant), relation}; constants in constants. */
    private final List<int[]> rows = new ArrayList<int[]>();

    /**
     * One entry per rows entry, same index; 0 where the right side is a cell.
     */
    private final List<Double> constants = new ArrayList<Double>();

    /**
     * Changing cells of the current solve, index-aligned with x.
     */
    private List<int[]> vars;

    /**
     * Absolute end time in milliseconds, checked by every probe.
     */
    private long deadline;

    /** Maximum time exceeded. */
    private static final class Timeout extends RuntimeException {
        Timeout() {
            // Throwable's four-argument constructor with suppression and stack trace turned off
            // keeps this cheap to throw on every timed-out probe, from deep inside the optimizer.
            super(null, null, false, false);
        }
    }

    SolverModel(SolverContext ctx) {
        this.ctx = ctx;
    }

    public AuthorInfo getSheet() {
        return ctx.sheet;
    }

    public int getSheetId() {
        return ctx.sheet.getSheetIndex();
    }

    /** Settings for scenarios: reference text of the changing cells. */
    public String getSettings() {
        return ctx.variableCells;
    }

    /** Solver option bits. */
    public byte getOptions() {
        return ctx.options;
    }

    /** Cells {row, column} on this sheet in the reference text, null if invalid. */
    public List<int[]> cells(String text) {
        return ctx.cells(text);
    }

    public boolean isNonLinear() {
        return nonLinear;
    }

    private static double number(AuthorInfo sheet, int[] cell) {
        double v = Formula.toNumber(Formula.cellValue(sheet, cell[0], cell[1]));
        // Empty or text cells count as 0 so an evaluation always gets a number.
        return Double.isNaN(v) ? 0 : v;
    }

    /** Writes x to the changing cells (the sheet recalculates) and returns the values of the watched cells. */
    private double[] probe(double[] x) {
        // Checked before writing, so a timed-out run leaves the cells as the last finished probe
        // set them.
        if (System.currentTimeMillis() > deadline) {
            throw new Timeout();
        }
        for (int i = 0; i < x.length; i++) {
            ctx.sheet.setCellValue(vars.get(i)[0], vars.get(i)[1], x[i]);
        }
        double[] v = new double[watched.size()];
        for (int i = 0; i < v.length; i++) {
            v[i] = number(ctx.sheet, watched.get(i));
        }
        return v;
    }

    /** Expands constraints into relations between single cells or between a cell and a constant. */
    private void expand() {
        watched.clear();
        rows.clear();
        constants.clear();
        // Requires a valid single target; a null from cells throws here and solve reports it by
        // returning false.
        watched.add(ctx.cells(ctx.targetCell).get(0));
        for (Object o : ctx.constraints) {
            Constraint c = (Constraint) o;
            List<int[]> left = ctx.cells(c.cell), right = Double.isNaN(Formula.toNumber(c.value)) ? ctx.cells(c.value) : null;
            for (int i = 0; i < left.size(); i++) {
                watched.add(left.get(i));
                int r = -1;
                if (right != null) {
                    // A single right cell is reused for every left cell, so the same cell can
                    // appear in watched many times.
                    watched.add(right.get(right.size() == 1 ? 0 : i));
                    r = watched.size() - 1;
                }
                // Example: A1:A2 <= B1 gives watched [target, A1, B1, A2, B1] and rows {1,2,0} and
                // {3,4,0}.
                rows.add(new int[] {r < 0 ? watched.size() - 1 : watched.size() - 2, r, c.relation});
                constants.add(right == null ? Formula.toNumber(c.value) : 0);
            }
        }
    }

    /** Sum (of squares) of constraint violations; with assume non-negative, negative changing cells count too. */
    private double violation(double[] v, double[] x) {
        double sum = 0;
        for (int k = 0; k < rows.size(); k++) {
            int[] r = rows.get(k);
            // d is left minus right, so a positive d means the left is too large.
            double d = v[r[0]] - (r[1] < 0 ? constants.get(k) : v[r[1]]);
            // Example: A1 <= 10 with A1 = 12 gives d 2 and adds 4; >= only counts negative d, =
            // counts any difference.
            double bad = r[2] == 0 ? Math.max(0, d) : r[2] == 2 ? Math.max(0, -d) : Math.abs(d);
            sum += bad * bad;
        }
        for (double xi : x) {
            // Option bit 2 adds a penalty for negative trial values; bit 1 selects the linear
            // method.
            sum += (ctx.options & 2) != 0 && xi < 0 ? xi * xi : 0;
        }
        return sum;
    }

    /**
     * Solves from the current values of the changing cells within the maximum time and iterations; the status goes in result, values found are written to the changing cells through the result callback.
     * Returns false on an error.
     */
    boolean solve(SolverResult result) {
        try {
            vars = ctx.cells(ctx.variableCells);
            expand();
            double[] x0 = new double[vars.size()];
            for (int i = 0; i < x0.length; i++) {
                x0[i] = number(ctx.sheet, vars.get(i));
            }
            // maxTime is in seconds and counts from here, after setup, so reading the cells is not
            // timed.
            deadline = System.currentTimeMillis() + 1000L * ctx.maxTime;
            int iterations = ctx.maxIterations;
            double[] x = x0.clone();
            try {
                // linear and nonlinear change x in place, so after a timeout or limit x holds the
                // last solution copied into it, or the starting values.
                result.status = (ctx.options & 1) != 0 ? linear(x, iterations) : nonlinear(x, iterations);
            } catch (Timeout e) {
                result.status = 2;
            } catch (TooManyIterationsException | TooManyEvaluationsException e) {
                result.status = 3;
            }
            // The result goes through the book's callback as one batch, unlike the direct writes
            // probe makes.
            List<Object> data = new ArrayList<Object>();
            for (int i = 0; i < x.length; i++) {
                data.addAll(Arrays.asList(ctx.sheet, vars.get(i)[0], vars.get(i)[1], x[i]));
            }
            record(data.toArray());
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Linear model: differences of each cell per changing cell are the coefficients; solves by the simplex method, the solution goes in x.
     */
    private int linear(double[] x, int iterations) {
        int n = x.length;
        double[] base = probe(x);
        double[][] a = new double[n][];
        // a[j][i] is how much watched cell i changes when changing cell j rises by 1, measured by
        // one extra probe per changing cell.
        double[] step = x.clone(), all = x.clone();
        for (int j = 0; j < n; j++) {
            step[j] += 1;
            double[] v = probe(step);
            step[j] -= 1;
            a[j] = new double[v.length];
            for (int i = 0; i < v.length; i++) {
                a[j][i] = v[i] - base[i];
            }
            // The check point moves every cell at once by a different step, 2, 3 and so on, so
            // that terms which cancel for unit steps still show up.
            all[j] += j + 2;
        }
        // Example: for two changing cells, check is read at x + (2, 3) and compared with base +
        // 2·a[0] + 3·a[1]; a product such as x0·x1 does not match.
        double[] check = probe(all);
        for (int i = 0; i < base.length; i++) {
            double predicted = base[i];
            for (int j = 0; j < n; j++) {
                predicted += a[j][i] * (j + 2);
            }
            // The tolerance is relative, 1e-6 times (1 + |check|), to allow rounding on large
            // values.
            if (Math.abs(predicted - check[i]) > 1e-6 * (1 + Math.abs(check[i]))) {
                nonLinear = true;
                // Puts the starting values back before reporting status -5 for a model that is not
                // linear.
                probe(x);
                return -5;
            }
        }
        nonLinear = false;
        List<LinearConstraint> list = new ArrayList<LinearConstraint>();
        for (int k = 0; k < rows.size(); k++) {
            int[] r = rows.get(k);
            list.add(linearRow(a, x, base, r[0], r[1], constants.get(k), r[2]));
        }
        GoalType goal = ctx.goalType == 0 ? GoalType.MAXIMIZE : GoalType.MINIMIZE;
        double[] objective = column(a, 0);
        // Target-value goal: the target becomes an equality row and the objective is zero, so any
        // feasible point is accepted.
        if (ctx.goalType == 2) {
            list.add(linearRow(a, x, base, 0, -1, Formula.toNumber(ctx.equalValue), 1));
            objective = new double[n];
        }
        try {
            PointValuePair p = new SimplexSolver().optimize(new MaxIter(iterations), new LinearObjectiveFunction(objective, 0),
                new LinearConstraintSet(list), goal, new NonNegativeConstraint((ctx.options & 2) != 0));
            System.arraycopy(p.getPoint(), 0, x, 0, n);
        } catch (NoFeasibleSolutionException e) {
            // x is still the starting point here, so the probe puts the original values back
            // before returning -1 for infeasible or -4 for unbounded.
            probe(x);
            return -1;
        } catch (UnboundedSolutionException e) {
            probe(x);
            return -4;
        }
        // Leaves the sheet showing the solution before the final record.
        probe(x);
        return 0;
    }

    /**
     * Gathers one watched cell's coefficient from each changing cell; a is indexed by changing
     * cell first.
     */
    private static double[] column(double[][] a, int i) {
        double[] c = new double[a.length];
        for (int j = 0; j < a.length; j++) {
            c[j] = a[j][i];
        }
        return c;
    }

    /** Linear form of constraint left relation right: (aLeft - aRight)·x relation (aLeft - aRight)·x0 - (left0 - right0). */
    private static LinearConstraint linearRow(double[][] a, double[] x0, double[] base, int left, int right, double constant, int relation) {
        double[] c = column(a, left);
        // Example: one changing cell, x0 2, left base 5, slope 3, constant 11, <=: 3x <= 6 + 6 =
        // 12 gives x <= 4, and 5 + 3·(4 - 2) = 11.
        double rhs = (right < 0 ? constant : base[right]) - base[left];
        for (int j = 0; j < c.length; j++) {
            // With a cell on the right its slope is subtracted, so the row bounds left minus
            // right.
            c[j] -= right < 0 ? 0 : a[j][right];
            rhs += c[j] * x0[j];
        }
        return new LinearConstraint(c, relation == 0 ? Relationship.LEQ : relation == 1 ? Relationship.EQ : Relationship.GEQ, rhs);
    }

    /**
     * Nonlinear model: the penalty factor grows tenfold each round; each round a Nelder-Mead simplex searches from the last round's solution, the solution goes in x.
     */
    private int nonlinear(double[] x, int iterations) {
        double target = Formula.toNumber(ctx.equalValue);
        // Kept in an array so the lambda sees each round's factor.
        double[] mu = {1};
        ObjectiveFunction f = new ObjectiveFunction(p -> {
            double[] v = probe(p);
            // Everything is minimized: maximize uses -target, a target value uses the squared
            // distance from it.
            double obj = ctx.goalType == 0 ? -v[0] : ctx.goalType == 1 ? v[0] : (v[0] - target) * (v[0] - target);
            return obj + mu[0] * violation(v, p);
        });
        // At most eleven rounds, with factors 1 to 1e10.
        for (; mu[0] <= 1e10; mu[0] *= 10) {
            double[] steps = new double[x.length];
            for (int i = 0; i < x.length; i++) {
                // Each coordinate's starting simplex step is 10% of its size plus 1, so zeros
                // still move.
                steps[i] = 0.1 * Math.abs(x[i]) + 1;
            }
            // Reaching the evaluation limit, 100 times maxIterations, or maxIterations itself
            // throws an exception that solve turns into status 3.
            PointValuePair p = new SimplexOptimizer(new SimpleValueChecker(ctx.convergence * 1e-3, 1e-14)).optimize(new MaxEval(iterations * 100),
                new MaxIter(iterations), f, GoalType.MINIMIZE, new InitialGuess(x), new NelderMeadSimplex(steps));
            System.arraycopy(p.getPoint(), 0, x, 0, x.length);
            // Stops only when the violation is within precision squared (1e-12 for precision 1e-6)
            // and the factor has reached 1e4, so at least five rounds run.
            if (violation(probe(x), x) <= ctx.precision * ctx.precision && mu[0] >= 1e4) {
                break;
            }
        }
        double[] v = probe(x);
        // Constraints count as unmet when the root of the penalty exceeds ten times precision,
        // giving -1.
        if (Math.sqrt(violation(v, x)) > ctx.precision * 10) {
            return -1;
        }
        // A target beyond 1e100 counts as unbounded; with a target value, for example 50 and
        // precision 1e-6, a miss over 5e-4 also returns -4.
        if (Math.abs(v[0]) > 1e100 || ctx.goalType == 2 && Math.abs(v[0] - target) > ctx.precision * Math.max(1, Math.abs(target)) * 10) {
            return -4;
        }
        return 0;
    }

    /** Writes cells through the book window's result callback ({sheet, row, column, value} groups). */
    void record(Object[] data) {
        FocusPanel window = ctx.book.getWindow();
        // When the book has no window, the same code and data are passed straight to the book.
        if (window != null) {
            window.onDialogResult(data, Workbook2.SET_CELLS, 0);
        } else {
            ctx.book.apply(Workbook2.SET_CELLS, 0, data);
        }
    }

    /**
     * Answer report: lists on a new sheet "运算结果报告 n" the original and final values of the target and changing cells, each constraint's cell value, formula,
     * status (binding/not binding) and slack (difference from the limit).
     */
    void writeReport(SolverResult result) {
        Workbook2 book = ctx.book;
        String name = "运算结果报告 1";
        // Counts up from 1 until the name is unused, so with reports 1 and 2 present the new sheet
        // is report 3.
        for (int i = 2; Arrays.asList(book.getSheetNames()).contains(name); i++) {
            name = "运算结果报告 " + i;
        }
        AuthorInfo report = book.addSheet(name);
        List<Object[]> lines = new ArrayList<Object[]>();
        lines.add(new Object[] {"规划求解 运算结果报告"});
        lines.add(new Object[] {"工作表：[" + book.getName() + "]" + ctx.sheet.getName()});
        lines.add(new Object[] {});
        lines.add(new Object[] {"目标单元格 (" + new String[] {"最大值", "最小值", "值"}[ctx.goalType] + ")"});
        lines.add(new Object[] {"单元格", "初值", "终值"});
        int[] t = ctx.cells(ctx.targetCell).get(0);
        lines.add(new Object[] {ref(t), result.originalTarget, number(ctx.sheet, t)});
        lines.add(new Object[] {});
        lines.add(new Object[] {"可变单元格"});
        lines.add(new Object[] {"单元格", "初值", "终值"});
        for (int i = 0; i < result.cells.size(); i++) {
            lines.add(new Object[] {ref(result.cells.get(i)), Formula.toNumber(result.original[i]), number(ctx.sheet, result.cells.get(i))});
        }
        lines.add(new Object[] {});
        lines.add(new Object[] {"约束"});
        lines.add(new Object[] {"单元格", "单元格值", "公式", "状态", "型数值"});
        // The rows are rebuilt from the current constraints, and values are read after the solve,
        // so the report shows final values.
        expand();
        double[] v = new double[watched.size()];
        for (int i = 0; i < v.length; i++) {
            v[i] = number(ctx.sheet, watched.get(i));
        }
        for (int k = 0; k < rows.size(); k++) {
            int[] r = rows.get(k);
            // Slack is the absolute gap to the constant or right cell; binding means within
            // precision.
            double limit = r[1] < 0 ? constants.get(k) : v[r[1]], slack = Math.abs(v[r[0]] - limit);
            String right = r[1] < 0 ? Formula.display(limit) : ref(watched.get(r[1]));
            lines.add(new Object[] {ref(watched.get(r[0])), v[r[0]], ref(watched.get(r[0])) + Constraint.RELATIONS[r[2]] + right,
                slack <= ctx.precision ? "到达限制值" : "未到限制值", slack});
        }
        List<Object> data = new ArrayList<Object>();
        for (int i = 0; i < lines.size(); i++) {
            for (int j = 0; j < lines.get(i).length; j++) {
                // Report rows and columns start at 0 from the lines index; an empty Object[] adds
                // no groups and leaves a blank row.
                data.addAll(Arrays.asList(report, i, j, lines.get(i)[j]));
            }
        }
        record(data.toArray());
    }

    private static String ref(int[] cell) {
        return Formula.rangeText(cell[0], cell[1], cell[0], cell[1], true);
    }
}
