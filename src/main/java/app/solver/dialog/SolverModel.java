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
 * 规划求解引擎：把试验值写进可变单元格、重算工作簿、读目标单元格和约束单元格。采用线性模型时按差分求出系数，
 * 用单纯形法求解；否则用罚函数加 Nelder-Mead 单纯形搜索。求得的值经工作簿的结果回调写进可变单元格。
 */
public class SolverModel {
    private final SolverContext ctx;

    /** 最近一次按线性模型求解时模型不是线性的。 */
    private boolean nonLinear;

    /** 被监视的单元格：0 为目标，之后每个约束一对（左边单元格，右边单元格或 null 及常数）。 */
    private final List<int[]> watched = new ArrayList<int[]>();

    /** 展开后的约束：{左边在 watched 中的下标, 右边的下标（-1 为常数）, 关系}，常数在 constants 中。 */
    private final List<int[]> rows = new ArrayList<int[]>();

    private final List<Double> constants = new ArrayList<Double>();

    private List<int[]> vars;

    private long deadline;

    /** 超过最长运算时间。 */
    private static final class Timeout extends RuntimeException {
        Timeout() {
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

    /** 方案用的设置：可变单元格的引用文字。 */
    public String getSettings() {
        return ctx.variableCells;
    }

    /** 求解选项位。 */
    public byte getOptions() {
        return ctx.options;
    }

    /** 引用文字中本工作表上的单元格 {行, 列}，无效时为 null。 */
    public List<int[]> cells(String text) {
        return ctx.cells(text);
    }

    public boolean isNonLinear() {
        return nonLinear;
    }

    private static double number(AuthorInfo sheet, int[] cell) {
        double v = Formula.toNumber(Formula.cellValue(sheet, cell[0], cell[1]));
        return Double.isNaN(v) ? 0 : v;
    }

    /** 把 x 写进可变单元格（工作表随之重算），返回各监视单元格的值。 */
    private double[] probe(double[] x) {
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

    /** 把约束展开为单个单元格之间或单元格与常数之间的关系。 */
    private void expand() {
        watched.clear();
        rows.clear();
        constants.clear();
        watched.add(ctx.cells(ctx.targetCell).get(0));
        for (Object o : ctx.constraints) {
            Constraint c = (Constraint) o;
            List<int[]> left = ctx.cells(c.cell), right = Double.isNaN(Formula.toNumber(c.value)) ? ctx.cells(c.value) : null;
            for (int i = 0; i < left.size(); i++) {
                watched.add(left.get(i));
                int r = -1;
                if (right != null) {
                    watched.add(right.get(right.size() == 1 ? 0 : i));
                    r = watched.size() - 1;
                }
                rows.add(new int[] {r < 0 ? watched.size() - 1 : watched.size() - 2, r, c.relation});
                constants.add(right == null ? Formula.toNumber(c.value) : 0);
            }
        }
    }

    /** 约束的违反量之和（平方），假定非负时也算可变单元格的负值。 */
    private double violation(double[] v, double[] x) {
        double sum = 0;
        for (int k = 0; k < rows.size(); k++) {
            int[] r = rows.get(k);
            double d = v[r[0]] - (r[1] < 0 ? constants.get(k) : v[r[1]]);
            double bad = r[2] == 0 ? Math.max(0, d) : r[2] == 2 ? Math.max(0, -d) : Math.abs(d);
            sum += bad * bad;
        }
        for (double xi : x) {
            sum += (ctx.options & 2) != 0 && xi < 0 ? xi * xi : 0;
        }
        return sum;
    }

    /**
     * 按最长运算时间和迭代次数从可变单元格的当前值起求解，结果状态记在 result 中，求得的值经结果回调写进可变单元格。
     * 出错时返回 false。
     */
    boolean solve(SolverResult result) {
        try {
            vars = ctx.cells(ctx.variableCells);
            expand();
            double[] x0 = new double[vars.size()];
            for (int i = 0; i < x0.length; i++) {
                x0[i] = number(ctx.sheet, vars.get(i));
            }
            deadline = System.currentTimeMillis() + 1000L * ctx.maxTime;
            int iterations = ctx.maxIterations;
            double[] x = x0.clone();
            try {
                result.status = (ctx.options & 1) != 0 ? linear(x, iterations) : nonlinear(x, iterations);
            } catch (Timeout e) {
                result.status = 2;
            } catch (TooManyIterationsException | TooManyEvaluationsException e) {
                result.status = 3;
            }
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
     * 线性模型：各单元格对每个可变单元格的差分为系数，用单纯形法求解，解写在 x 中。
     */
    private int linear(double[] x, int iterations) {
        int n = x.length;
        double[] base = probe(x);
        double[][] a = new double[n][];
        double[] step = x.clone(), all = x.clone();
        for (int j = 0; j < n; j++) {
            step[j] += 1;
            double[] v = probe(step);
            step[j] -= 1;
            a[j] = new double[v.length];
            for (int i = 0; i < v.length; i++) {
                a[j][i] = v[i] - base[i];
            }
            all[j] += j + 2;
        }
        double[] check = probe(all);
        for (int i = 0; i < base.length; i++) {
            double predicted = base[i];
            for (int j = 0; j < n; j++) {
                predicted += a[j][i] * (j + 2);
            }
            if (Math.abs(predicted - check[i]) > 1e-6 * (1 + Math.abs(check[i]))) {
                nonLinear = true;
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
        if (ctx.goalType == 2) {
            list.add(linearRow(a, x, base, 0, -1, Formula.toNumber(ctx.equalValue), 1));
            objective = new double[n];
        }
        try {
            PointValuePair p = new SimplexSolver().optimize(new MaxIter(iterations), new LinearObjectiveFunction(objective, 0),
                new LinearConstraintSet(list), goal, new NonNegativeConstraint((ctx.options & 2) != 0));
            System.arraycopy(p.getPoint(), 0, x, 0, n);
        } catch (NoFeasibleSolutionException e) {
            probe(x);
            return -1;
        } catch (UnboundedSolutionException e) {
            probe(x);
            return -4;
        }
        probe(x);
        return 0;
    }

    private static double[] column(double[][] a, int i) {
        double[] c = new double[a.length];
        for (int j = 0; j < a.length; j++) {
            c[j] = a[j][i];
        }
        return c;
    }

    /** 约束 左 关系 右 的线性形式：(a左 - a右)·x 关系 (a左 - a右)·x0 - (左0 - 右0)。 */
    private static LinearConstraint linearRow(double[][] a, double[] x0, double[] base, int left, int right, double constant, int relation) {
        double[] c = column(a, left);
        double rhs = (right < 0 ? constant : base[right]) - base[left];
        for (int j = 0; j < c.length; j++) {
            c[j] -= right < 0 ? 0 : a[j][right];
            rhs += c[j] * x0[j];
        }
        return new LinearConstraint(c, relation == 0 ? Relationship.LEQ : relation == 1 ? Relationship.EQ : Relationship.GEQ, rhs);
    }

    /**
     * 非线性模型：罚系数逐轮放大十倍，每轮用 Nelder-Mead 单纯形从上一轮的解起搜索，解写在 x 中。
     */
    private int nonlinear(double[] x, int iterations) {
        double target = Formula.toNumber(ctx.equalValue);
        double[] mu = {1};
        ObjectiveFunction f = new ObjectiveFunction(p -> {
            double[] v = probe(p);
            double obj = ctx.goalType == 0 ? -v[0] : ctx.goalType == 1 ? v[0] : (v[0] - target) * (v[0] - target);
            return obj + mu[0] * violation(v, p);
        });
        for (; mu[0] <= 1e10; mu[0] *= 10) {
            double[] steps = new double[x.length];
            for (int i = 0; i < x.length; i++) {
                steps[i] = 0.1 * Math.abs(x[i]) + 1;
            }
            PointValuePair p = new SimplexOptimizer(new SimpleValueChecker(ctx.convergence * 1e-3, 1e-14)).optimize(new MaxEval(iterations * 100),
                new MaxIter(iterations), f, GoalType.MINIMIZE, new InitialGuess(x), new NelderMeadSimplex(steps));
            System.arraycopy(p.getPoint(), 0, x, 0, x.length);
            if (violation(probe(x), x) <= ctx.precision * ctx.precision && mu[0] >= 1e4) {
                break;
            }
        }
        double[] v = probe(x);
        if (Math.sqrt(violation(v, x)) > ctx.precision * 10) {
            return -1;
        }
        if (Math.abs(v[0]) > 1e100 || ctx.goalType == 2 && Math.abs(v[0] - target) > ctx.precision * Math.max(1, Math.abs(target)) * 10) {
            return -4;
        }
        return 0;
    }

    /** 经工作簿窗口的结果回调写单元格（{工作表, 行, 列, 值} 若干组）。 */
    void record(Object[] data) {
        FocusPanel window = ctx.book.getWindow();
        if (window != null) {
            window.onDialogResult(data, Workbook2.SET_CELLS, 0);
        } else {
            ctx.book.apply(Workbook2.SET_CELLS, 0, data);
        }
    }

    /**
     * 运算结果报告：新工作表“运算结果报告 n”上列出目标单元格、可变单元格的初值和终值，各约束的单元格值、公式、
     * 状态（到达限制值/未到限制值）和型数值（与限制值的差）。
     */
    void writeReport(SolverResult result) {
        Workbook2 book = ctx.book;
        String name = "运算结果报告 1";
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
        expand();
        double[] v = new double[watched.size()];
        for (int i = 0; i < v.length; i++) {
            v[i] = number(ctx.sheet, watched.get(i));
        }
        for (int k = 0; k < rows.size(); k++) {
            int[] r = rows.get(k);
            double limit = r[1] < 0 ? constants.get(k) : v[r[1]], slack = Math.abs(v[r[0]] - limit);
            String right = r[1] < 0 ? Formula.display(limit) : ref(watched.get(r[1]));
            lines.add(new Object[] {ref(watched.get(r[0])), v[r[0]], ref(watched.get(r[0])) + Constraint.RELATIONS[r[2]] + right,
                slack <= ctx.precision ? "到达限制值" : "未到限制值", slack});
        }
        List<Object> data = new ArrayList<Object>();
        for (int i = 0; i < lines.size(); i++) {
            for (int j = 0; j < lines.get(i).length; j++) {
                data.addAll(Arrays.asList(report, i, j, lines.get(i)[j]));
            }
        }
        record(data.toArray());
    }

    private static String ref(int[] cell) {
        return Formula.rangeText(cell[0], cell[1], cell[0], cell[1], true);
    }
}
