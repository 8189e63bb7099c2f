/*
 * Runs one analysis from an AnovaDialogState. analyze reads the input block, and also the second
 * range for F-test and regression. One method per analysis type fills table with display rows;
 * then checkOutput validates the destination and records target. Any error inside is thrown as
 * Fail and returned as a status, leaving table null. finish must follow a successful analyze on
 * the same state: it creates the destination if needed, sends every non-null cell to the window in
 * one call and clears table, so a repeated call does nothing.
 */
package app.anova.dialog;

import core.text.number.parse.NumberParser;
import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.spreadsheet.engine.calc.Formula;

import emo.doors.CellAddress;
import emo.doors.CellRange;
import emo.doors.formula.ReferenceParser;
import emo.system.AppContext2;
import emo.system.FocusPanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.math3.distribution.FDistribution;
import org.apache.commons.math3.distribution.TDistribution;
import org.apache.commons.math3.stat.correlation.PearsonsCorrelation;
import org.apache.commons.math3.stat.regression.OLSMultipleLinearRegression;

/**
 * Analysis tool computation: reads the input cells, builds the ANOVA, correlation, F-test or regression table,
 * checks the output place and, once confirmed (finish), writes the table to the output range, a new sheet or book.
 * analyze returns 0 when output may go ahead, else an error status (the dialog shows its message); 7: output range has data, to confirm overwrite.
 */
public class AnovaDialogHelper {
    private final Workbook2 book;

    private final AppContext2 app;

    /** Result table to write, one array per row (String, Double, error value or null). */
    private List<Object[]> table;

    /**
     * Kept from the last analyze call; the computation methods and finish read their options from
     * it.
     */
    private AnovaDialogState state;

    /**
     * Sheet chosen by checkOutput in output-range mode; finish writes there, and replaces it with
     * a new sheet or book in the other modes.
     */
    private AuthorInfo target;

    /** Aborts the computation on an error; code is the status. */
    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code) {
            // Suppression and stack trace are disabled, so throwing is cheap; Fail only carries a
            // status back to analyze.
            super(null, null, false, false);
            this.code = code;
        }
    }

    public AnovaDialogHelper(Workbook2 book, AppContext2 app) {
        this.book = book;
        this.app = app;
    }

    /**
     * Whether the text is a number: 0 if so, 13 if not.
     */
    public int checkNumber(AppContext2 app, String text) {
        // The parser result is treated as NaN for text that is not a number.
        return Double.isNaN(NumberParser.toDouble(app, text)) ? 13 : 0;
    }

    /**
     * True when the referenced book or sheet does not exist.
     */
    public boolean isInvalidRange(CellAddress cell) {
        return sheetOf(cell) == null;
    }

    /**
     * Before saved settings are restored, points addresses without a sheet to the current sheet.
     */
    public void resolveAddress(AppContext2 app, CellAddress cell) {
        if (cell != null && cell.getSheetName() == null) {
            cell.setBookName(book.getName());
            cell.setSheetName(book.getActiveSheet().getName());
        }
    }

    private AuthorInfo sheetOf(CellAddress cell) {
        // An address that names another book yields null; one with no book name refers to this
        // book.
        if (cell == null || !cell.getBookName().isEmpty() && !cell.getBookName().equals(book.getName())) {
            return null;
        }
        if (cell.getSheetName() == null) {
            return book.getActiveSheet();
        }
        // Sheet names are matched ignoring case, and the first match wins.
        for (int i = 0; i < book.getSheetCount(); i++) {
            if (book.getSheet(i).getName().equalsIgnoreCase(cell.getSheetName())) {
                return book.getSheet(i);
            }
        }
        return null;
    }

    /**
     * Computes the result table from the settings and checks the output place; returns the status (0: may output).
     */
    public int analyze(AppContext2 app, AnovaDialogState state) {
        this.state = state;
        // A fresh table for every run, so rows from an earlier analysis never leak into this one.
        table = new ArrayList<Object[]>();
        try {
            AuthorInfo sheet = sheetOf(state.inputRange);
            if (sheet == null) {
                return 1;
            }
            // Alpha must lie strictly between 0 and 1 for every type except correlation (4), which
            // never reads it.
            if (state.analysisType != 4 && !(state.alpha > 0 && state.alpha < 1)) {
                return 13;
            }
            // block also fills labels with the input range's raw cell values.
            double[][] in = block(sheet, state.inputRange);
            switch (state.analysisType) {
                case 1:
                    singleFactor(in);
                    break;
                case 2:
                    replicated(in);
                    break;
                case 3:
                    twoFactor(in);
                    break;
                case 4:
                    correlation(in);
                    break;
                default:
                    // F-test and regression need the second range too, and block overwrites labels
                    // each time it runs. So the input's labels are saved first, then swapped back:
                    // labels holds the input's values and labels2 holds the second range's.
                    Object[][] first = labels;
                    double[][] other = second();
                    labels2 = labels;
                    labels = first;
                    if (state.analysisType == 5) {
                        fTest(in, other);
                    } else {
                        regression(in, other);
                    }
                    break;
            }
            return checkOutput(sheet);
        } catch (Fail f) {
            // Clearing table makes a later finish return at once.
            table = null;
            return f.code;
        }
    }

    private double[][] second() {
        AuthorInfo sheet = sheetOf(state.secondRange);
        if (sheet == null) {
            throw new Fail(1);
        }
        return block(sheet, state.secondRange);
    }

    /** Cell values of the input range and the second range (for labels). */
    private Object[][] labels, labels2;

    /**
     * Numbers of the range's cells (cut to the sheet's used area); empty cells are NaN, text is negative infinity
     * (the cell value goes in labels). Status 2 when there is no number.
     */
    private double[][] block(AuthorInfo sheet, CellAddress cell) {
        // Keys hold the row in their high 32 bits and the column in their low 32 bits. The range
        // is cut to the largest used row and column, so a whole-column reference does not allocate
        // a full sheet. For example, column A with data down to row 10 gives 11 rows. The max with
        // the start row keeps at least one row when the range lies wholly below the data.
        CellRange r = cell.toRange();
        int maxRow = 0, maxCol = 0;
        for (long key : sheet.getCells().keySet()) {
            maxRow = Math.max(maxRow, (int) (key >> 32));
            maxCol = Math.max(maxCol, (int) key);
        }
        int r2 = Math.min(r.getEndRow(), Math.max(maxRow, r.getStartRow()));
        int c2 = Math.min(r.getEndCol(), Math.max(maxCol, r.getStartCol()));
        double[][] v = new double[r2 - r.getStartRow() + 1][c2 - r.getStartCol() + 1];
        labels = new Object[v.length][v[0].length];
        boolean any = false;
        for (int i = 0; i < v.length; i++) {
            for (int j = 0; j < v[0].length; j++) {
                Object x = Formula.cellValue(sheet, r.getStartRow() + i, r.getStartCol() + j);
                labels[i][j] = x;
                // Numbers are kept as they are, empty cells become NaN, and any other value (text,
                // booleans, errors) becomes negative infinity, so that data can tell text apart
                // from blanks.
                v[i][j] = x instanceof Double ? (Double) x : x == null ? Double.NaN : Double.NEGATIVE_INFINITY;
                any |= x instanceof Double;
            }
        }
        if (!any) {
            throw new Fail(2);
        }
        return v;
    }

    /** Status 19 when the data part (without the label row top and column left) has text, 20 when it has empty cells and full. */
    private static double[][] data(double[][] v, int top, int left, boolean full) {
        // Drops the label row when top is 1; the max guards a one-row range from a negative
        // length.
        double[][] d = new double[Math.max(0, v.length - top)][];
        for (int i = 0; i < d.length; i++) {
            d[i] = Arrays.copyOfRange(v[i + top], Math.min(left, v[0].length), v[0].length);
            for (double x : d[i]) {
                if (x == Double.NEGATIVE_INFINITY) {
                    throw new Fail(19);
                }
                if (full && Double.isNaN(x)) {
                    throw new Fail(20);
                }
            }
        }
        return d;
    }

    /** Takes out the groups by column (byRows false) or by row, dropping empty cells. */
    private static double[][] groups(double[][] d, boolean byRows) {
        // The group count is the row count by rows, else the column count; an empty block gives no
        // groups.
        int n = byRows ? d.length : d.length == 0 ? 0 : d[0].length;
        double[][] g = new double[n][];
        for (int k = 0; k < n; k++) {
            double[] all = byRows ? d[k] : column(d, k);
            // Empty cells are removed, so groups can have different sizes.
            g[k] = Arrays.stream(all).filter(x -> !Double.isNaN(x)).toArray();
        }
        return g;
    }

    private static double[] column(double[][] d, int j) {
        double[] c = new double[d.length];
        for (int i = 0; i < d.length; i++) {
            c[i] = d[i][j];
        }
        return c;
    }

    private static double sum(double[] x) {
        return Arrays.stream(x).sum();
    }

    private static double mean(double[] x) {
        // An empty array gives NaN (0 divided by 0).
        return sum(x) / x.length;
    }

    /** Sample variance (n - 1); NaN for fewer than two numbers. */
    private static double var(double[] x) {
        double m = mean(x), s = 0;
        for (double v : x) {
            s += (v - m) * (v - m);
        }
        return x.length < 2 ? Double.NaN : s / (x.length - 1);
    }

    /** Sum of squared deviations from the mean. */
    private static double ss(double[] x, double m) {
        double s = 0;
        for (double v : x) {
            s += (v - m) * (v - m);
        }
        return s;
    }

    /** Label of group k: the label text if there are labels, else prefix + number. */
    private String label(boolean has, boolean byRows, int k, int offset, String prefix) {
        // By rows, labels sit in the first column at row k + offset; by columns, they sit in the
        // first row. offset is 1 when a label row and a label column both exist. A null cell falls
        // back to prefix plus the 1-based number.
        Object l = !has ? null : byRows ? labels[k + offset][0] : labels[0][k + offset];
        return l == null ? prefix + " " + (k + 1) : Formula.display(l);
    }

    private void row(Object... cells) {
        table.add(cells);
    }

    private static Object num(double x) {
        // NaN or infinite results, for example from a zero variance, are written as the DIV0 error
        // value instead of a number.
        return Double.isNaN(x) || Double.isInfinite(x) ? Formula.DIV0 : (Object) x;
    }

    /** One row of the ANOVA table: source, SS, df, MS, F, P-value, F crit (error is the MS and df of the error term). */
    private void anovaRow(String source, double ss, double df, double mse, double dfe) {
        // The P-value is the upper tail of F with (df, dfe) degrees of freedom. F crit is the 1 -
        // alpha quantile; e.g. alpha 0.05 gives the 95th percentile.
        double ms = ss / df, f = ms / mse;
        FDistribution dist = new FDistribution(df, dfe);
        row(source, ss, df, num(ms), num(f), num(1 - dist.cumulativeProbability(f)), dist.inverseCumulativeProbability(1 - state.alpha));
    }

    private void anovaHead() {
        // The two empty rows leave blank lines between the summary block and the ANOVA block.
        row();
        row();
        row("方差分析");
        row("差异源", "SS", "df", "MS", "F", "P-value", "F crit");
    }

    private void summary(String name, double[] x) {
        row(name, (double) x.length, sum(x), num(mean(x)), num(var(x)));
    }

    /** Single factor ANOVA. */
    private void singleFactor(double[][] v) {
        boolean byRows = state.byRows, has = state.labels;
        // Labels are a top row when grouping by columns and a left column when grouping by rows.
        // Empty cells are allowed here, but text is not.
        double[][] g = groups(data(v, has && !byRows ? 1 : 0, has && byRows ? 1 : 0, false), byRows);
        if (g.length < 2) {
            // Fewer than two groups: status 3 by rows, 4 by columns.
            throw new Fail(byRows ? 3 : 4);
        }
        int n = 0;
        for (double[] x : g) {
            if (x.length == 0) {
                throw new Fail(20);
            }
            n += x.length;
        }
        // Within-group df n - g must be positive; e.g. groups of 2, 3 and 4 values give n = 9,
        // between df 2 and within df 6.
        if (n <= g.length) {
            throw new Fail(20);
        }
        double[] all = Arrays.stream(g).flatMapToDouble(Arrays::stream).toArray();
        double m = mean(all), ssb = 0, ssw = 0;
        row("方差分析：单因素方差分析");
        row();
        row("SUMMARY");
        row("组", "观测数", "求和", "平均", "方差");
        for (int k = 0; k < g.length; k++) {
            summary(label(has, byRows, k, 0, byRows ? "行" : "列"), g[k]);
            ssb += g[k].length * (mean(g[k]) - m) * (mean(g[k]) - m);
            ssw += ss(g[k], mean(g[k]));
        }
        anovaHead();
        anovaRow("组间", ssb, g.length - 1, ssw / (n - g.length), n - g.length);
        row("组内", ssw, (double) (n - g.length), ssw / (n - g.length));
        row();
        row("总计", ssb + ssw, (double) (n - 1));
    }

    /** Two factor ANOVA with replication: first row holds column labels, first column sample labels, rowsPerSample rows per sample. */
    private void replicated(double[][] v) {
        double per = state.rowsPerSample;
        // NaN means no row count was given (17); a fractional or non-positive count is status 15.
        if (Double.isNaN(per)) {
            throw new Fail(17);
        }
        if (per != Math.rint(per) || per < 1) {
            throw new Fail(15);
        }
        int r = (int) per;
        // The label row and label column are always stripped here, and every data cell must be a
        // number.
        double[][] d = data(v, 1, 1, true);
        // Data rows must split evenly into samples; e.g. 6 rows with 3 per sample gives a = 2
        // samples.
        if (d.length == 0 || d.length % r != 0) {
            throw new Fail(18);
        }
        if (r < 2) {
            throw new Fail(14);
        }
        int a = d.length / r, b = d[0].length;
        if (b < 2) {
            throw new Fail(4);
        }
        if (a < 2) {
            throw new Fail(3);
        }
        double[] all = Arrays.stream(d).flatMapToDouble(Arrays::stream).toArray();
        double m = mean(all), ssa = 0, ssb = 0, cells = 0, sse = 0;
        row("方差分析：可重复双因素分析");
        row();
        Object[] head = new Object[b + 2];
        head[0] = "SUMMARY";
        for (int j = 0; j < b; j++) {
            head[j + 1] = label(true, false, j, 1, "列");
        }
        head[b + 1] = "总计";
        row(head);
        String[] names = {"观测数", "求和", "平均", "方差"};
        // Column sums and row totals of each sample (i < a), then the column totals
        for (int i = 0; i <= a; i++) {
            int from = i < a ? i * r : 0, to = i < a ? from + r : a * r;
            double[][] cols = new double[i < a ? b + 1 : b][];
            for (int j = 0; j < b; j++) {
                cols[j] = Arrays.copyOfRange(column(d, j), from, to);
            }
            if (i < a) {
                cols[b] = Arrays.stream(d, from, to).flatMapToDouble(Arrays::stream).toArray();
            }
            row();
            // A sample's label comes from its first row; offset 1 skips the label row.
            row(i < a ? label(true, true, from, 1, "样本") : "总计");
            for (int t = 0; t < 4; t++) {
                Object[] line = new Object[cols.length + 1];
                line[0] = names[t];
                for (int j = 0; j < cols.length; j++) {
                    double[] x = cols[j];
                    line[j + 1] = t == 0 ? (Object) (double) x.length : t == 1 ? (Object) sum(x) : num(t == 2 ? mean(x) : var(x));
                }
                row(line);
            }
            for (int j = 0; j < b; j++) {
                double dm = mean(cols[j]) - m;
                if (i < a) {
                    // cells collects the between-cell sum of squares; removing the sample and
                    // column effects from it leaves the interaction.
                    cells += r * dm * dm;
                    sse += ss(cols[j], mean(cols[j]));
                } else {
                    ssb += a * r * dm * dm;
                }
            }
            if (i < a) {
                // cols[b] holds all r × b values of the sample, so this adds that sample's main
                // effect.
                ssa += r * b * (mean(cols[b]) - m) * (mean(cols[b]) - m);
            }
        }
        // Within df is a·b·(r − 1); e.g. 2 samples, 2 columns and 3 rows per sample give 8.
        int dfe = a * b * (r - 1);
        anovaHead();
        anovaRow("样本", ssa, a - 1, sse / dfe, dfe);
        anovaRow("列", ssb, b - 1, sse / dfe, dfe);
        anovaRow("交互", cells - ssa - ssb, (a - 1) * (b - 1), sse / dfe, dfe);
        row("内部", sse, (double) dfe, sse / dfe);
        row();
        row("总计", ss(all, m), (double) (all.length - 1));
    }

    /** Two factor ANOVA without replication. */
    private void twoFactor(double[][] v) {
        boolean has = state.labels;
        // With labels, both the first row and the first column are dropped; every data cell must
        // be a number.
        double[][] d = data(v, has ? 1 : 0, has ? 1 : 0, true);
        if (d.length < 2) {
            throw new Fail(3);
        }
        if (d[0].length < 2) {
            throw new Fail(4);
        }
        int a = d.length, b = d[0].length;
        double[] all = Arrays.stream(d).flatMapToDouble(Arrays::stream).toArray();
        double m = mean(all), ssr = 0, ssc = 0;
        row("方差分析：无重复双因素分析");
        row();
        row("SUMMARY", "观测数", "求和", "平均", "方差");
        for (int i = 0; i < a; i++) {
            summary(label(has, true, i, 1, "行"), d[i]);
            ssr += b * (mean(d[i]) - m) * (mean(d[i]) - m);
        }
        row();
        for (int j = 0; j < b; j++) {
            summary(label(has, false, j, 1, "列"), column(d, j));
            ssc += a * (mean(column(d, j)) - m) * (mean(column(d, j)) - m);
        }
        // The error SS is what the row and column effects leave of the total, with df (a − 1)(b −
        // 1); e.g. 3 rows × 4 columns give 6.
        double sst = ss(all, m), sse = sst - ssr - ssc, dfe = (a - 1) * (b - 1);
        anovaHead();
        anovaRow("行", ssr, a - 1, sse / dfe, dfe);
        anovaRow("列", ssc, b - 1, sse / dfe, dfe);
        row("误差", sse, dfe, sse / dfe);
        row();
        row("总计", sst, (double) (all.length - 1));
    }

    /** Correlation matrix (lower triangle). */
    private void correlation(double[][] v) {
        boolean byRows = state.byRows, has = state.labels;
        // Empty cells are rejected, so all groups have the same length as PearsonsCorrelation
        // needs.
        double[][] d = data(v, has && !byRows ? 1 : 0, has && byRows ? 1 : 0, true);
        double[][] g = groups(d, byRows);
        // Needs at least one group of at least two observations; otherwise status 20.
        if (g.length == 0 || g[0].length < 2) {
            throw new Fail(20);
        }
        String prefix = byRows ? "行" : "列";
        Object[] head = new Object[g.length + 1];
        head[0] = "";
        for (int k = 0; k < g.length; k++) {
            head[k + 1] = label(has, byRows, k, 0, prefix);
        }
        row(head);
        for (int i = 0; i < g.length; i++) {
            // Row i holds its label and correlations with groups 0 to i only, giving a lower
            // triangle.
            Object[] line = new Object[i + 2];
            line[0] = head[i + 1];
            for (int j = 0; j <= i; j++) {
                // The diagonal is set to 1 instead of computed.
                line[j + 1] = i == j ? 1.0 : num(new PearsonsCorrelation().correlation(g[i], g[j]));
            }
            row(line);
        }
    }

    /** Numbers of one variable: drops the first cell if there are labels; the range's cells in order, without empty cells. */
    private double[] variable(double[][] v, boolean has) {
        // The whole range is read row by row. With labels only the very first cell is dropped,
        // whatever the range's shape.
        double[] x = Arrays.stream(v).flatMapToDouble(Arrays::stream).toArray();
        x = Arrays.copyOfRange(x, has ? 1 : 0, x.length);
        if (Arrays.stream(x).anyMatch(t -> t == Double.NEGATIVE_INFINITY)) {
            throw new Fail(19);
        }
        x = Arrays.stream(x).filter(t -> !Double.isNaN(t)).toArray();
        if (x.length < 2) {
            throw new Fail(20);
        }
        return x;
    }

    /** F-test two-sample for variances. */
    private void fTest(double[][] v1, double[][] v2) {
        boolean has = state.labels;
        double[] x = variable(v1, has), y = variable(v2, has);
        double f = var(x) / var(y);
        FDistribution dist = new FDistribution(x.length - 1, y.length - 1);
        // The tail follows the ratio. For example, f = 2.5 uses the upper tail and the 1 - alpha
        // quantile, while f = 0.4 uses the lower tail and the alpha quantile.
        boolean upper = f > 1;
        row("F-检验 双样本方差分析");
        row();
        // Each variable's label is the top-left cell of its own range.
        row("", has ? Formula.display(labels[0][0]) : "变量 1", has ? Formula.display(labels2[0][0]) : "变量 2");
        row("平均", mean(x), mean(y));
        row("方差", num(var(x)), num(var(y)));
        row("观测值", (double) x.length, (double) y.length);
        row("df", (double) (x.length - 1), (double) (y.length - 1));
        row("F", num(f));
        row("P(F<=f) 单尾", num(upper ? 1 - dist.cumulativeProbability(f) : dist.cumulativeProbability(f)));
        row("F 单尾临界", dist.inverseCumulativeProbability(upper ? 1 - state.alpha : state.alpha));
    }

    /** Regression: Y is one column, X at most 16 columns, with the same number of rows. */
    private void regression(double[][] yv, double[][] xv) {
        boolean has = state.labels;
        // Taken before data strips the label row, so it is the first row of the X range.
        Object[] xLabels = labels2[0];
        if (yv[0].length != 1) {
            throw new Fail(24);
        }
        if (xv[0].length > 16) {
            throw new Fail(22);
        }
        // Compared before labels are removed; both ranges share the label row when labels is on.
        if (yv.length != xv.length) {
            throw new Fail(25);
        }
        double[][] x = data(xv, has ? 1 : 0, 0, true);
        double[] y = column(data(yv, has ? 1 : 0, 0, true), 0);
        // p counts the estimated parameters: k slopes plus an intercept unless the constant is
        // forced to zero.
        int n = y.length, k = x[0].length, p = state.constantZero ? k : k + 1;
        // Needs more rows than parameters; e.g. 5 rows with 4 X columns and an intercept gives p =
        // 5, so status 23.
        if (n <= p) {
            throw new Fail(23);
        }
        OLSMultipleLinearRegression ols = new OLSMultipleLinearRegression();
        ols.setNoIntercept(state.constantZero);
        try {
            ols.newSampleData(y, x);
            // A trial estimate turns a singular design into status 27 when the constant is zero,
            // otherwise 23, before any row is written.
            ols.estimateRegressionParameters();
        } catch (RuntimeException e) {
            throw new Fail(state.constantZero ? 27 : 23);
        }
        // With an intercept, beta[0] is the constant and beta[i] belongs to X column i - 1.
        double[] beta = ols.estimateRegressionParameters(), se = ols.estimateRegressionParametersStandardErrors();
        double[] res = ols.estimateResiduals();
        double sse = ols.calculateResidualSumOfSquares(), sst = ols.calculateTotalSumOfSquares(), ssr = sst - sse;
        int dfr = k, dfe = n - p;
        double r2 = ols.calculateRSquared(), mse = sse / dfe;
        row("SUMMARY OUTPUT");
        row();
        row("回归统计");
        row("Multiple R", Math.sqrt(r2));
        row("R Square", r2);
        row("Adjusted R Square", num(ols.calculateAdjustedRSquared()));
        row("标准误差", Math.sqrt(mse));
        row("观测值", (double) n);
        row();
        row("方差分析");
        row("", "df", "SS", "MS", "F", "Significance F");
        double f = ssr / dfr / mse;
        row("回归分析", (double) dfr, ssr, ssr / dfr, num(f), num(1 - new FDistribution(dfr, dfe).cumulativeProbability(f)));
        row("残差", (double) dfe, sse, mse);
        row("总计", (double) (dfr + dfe), sst);
        row();
        String level = Formula.display((1 - state.alpha) * 100);
        row("", "Coefficients", "标准误差", "t Stat", "P-value", "下限 " + level + "%", "上限 " + level + "%");
        TDistribution t = new TDistribution(dfe);
        // The two-sided critical t value; the limits are beta ± q·se, e.g. a 95% interval for
        // alpha 0.05.
        double q = t.inverseCumulativeProbability(1 - state.alpha / 2);
        for (int i = 0; i < p; i++) {
            int j = state.constantZero ? i : i - 1;
            String name = j < 0 ? "Intercept" : has ? Formula.display(xLabels[j]) : "X Variable " + (j + 1);
            double ts = beta[i] / se[i];
            row(name, beta[i], num(se[i]), num(ts), num(2 * (1 - t.cumulativeProbability(Math.abs(ts)))),
                beta[i] - q * se[i], beta[i] + q * se[i]);
        }
        if (state.residuals || state.standardResiduals || state.residualPlot || state.lineFitPlot) {
            // Standard residuals divide by sqrt(SSE / (n - 1)), not by the regression's standard
            // error.
            double sd = Math.sqrt(sse / (n - 1));
            row();
            row();
            row("RESIDUAL OUTPUT");
            row(state.standardResiduals ? new Object[] {"观测值", "预测 Y", "残差", "标准残差"} : new Object[] {"观测值", "预测 Y", "残差"});
            for (int i = 0; i < n; i++) {
                // The predicted Y is the observed y minus its residual.
                row(state.standardResiduals ? new Object[] {(double) (i + 1), y[i] - res[i], res[i], num(res[i] / sd)}
                    : new Object[] {(double) (i + 1), y[i] - res[i], res[i]});
            }
        }
        if (state.normalPlot) {
            double[] sorted = y.clone();
            Arrays.sort(sorted);
            row();
            row();
            row("PROBABILITY OUTPUT");
            row("百分比排位", "Y");
            for (int i = 0; i < n; i++) {
                // The percentile is 100·(i + 0.5)/n against the sorted Y; e.g. n = 4 gives 12.5,
                // 37.5, 62.5 and 87.5.
                row(100 * (i + 0.5) / n, sorted[i]);
            }
        }
    }

    /**
     * Checks the output place: 1 output range (invalid 8, sheet protected 5, beyond the sheet 10, overlaps the input 9,
     * has data 7), 2 new sheet (book protected 29, name exists 8).
     */
    private int checkOutput(AuthorInfo input) {
        // The width is the longest table row, and at least 1.
        int rows = table.size(), cols = 1;
        for (Object[] r : table) {
            cols = Math.max(cols, r.length);
        }
        target = null;
        if (state.outputType == 1) {
            target = sheetOf(state.outputRange);
            if (target == null) {
                return 8;
            }
            if (target.isProtected()) {
                return 5;
            }
            int r1 = state.outputRange.getStartRow(), c1 = state.outputRange.getStartCol();
            if (r1 + rows > ReferenceParser.MAX_ROWS || c1 + cols > ReferenceParser.MAX_COLS) {
                return 10;
            }
            // Overlap counts only when an input range is on the target sheet.
            for (CellAddress in : new CellAddress[] {state.inputRange, state.secondRange}) {
                if (in != null && sheetOf(in) == target && in.intersects(r1, c1, r1 + rows - 1, c1 + cols - 1)) {
                    return 9;
                }
            }
            // Status 7 comes last, after every hard error has been ruled out, so the dialog can
            // ask whether to overwrite.
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < cols; j++) {
                    if (target.getCellValue(r1 + i, c1 + j) != null) {
                        return 7;
                    }
                }
            }
        } else if (state.outputType == 2) {
            if (book.isLocked()) {
                return 29;
            }
            // The name is trimmed and matched ignoring case; a null name is treated as blank.
            String name = state.newSheetName == null ? "" : state.newSheetName.trim();
            for (String s : book.getSheetNames()) {
                if (s.equalsIgnoreCase(name)) {
                    return 8;
                }
            }
        }
        return 0;
    }

    /**
     * Writes the table analyze computed: to the output range from its top left cell, to a new sheet (SheetN when no
     * name is given) or a new book from A1; cells are written through the document's result callback.
     */
    public void finish() {
        if (table == null) {
            return;
        }
        int r1 = 0, c1 = 0;
        FocusPanel window = book.getWindow();
        AuthorInfo sheet = target;
        if (state.outputType == 1) {
            r1 = state.outputRange.getStartRow();
            c1 = state.outputRange.getStartCol();
        } else if (state.outputType == 2) {
            String name = state.newSheetName == null ? "" : state.newSheetName.trim();
            // A blank name gets the first SheetN not yet used, counting from sheet count + 1; e.g.
            // with 3 sheets and Sheet4 taken, the name is Sheet5.
            for (int i = book.getSheetCount() + 1; name.isEmpty(); i++) {
                name = Arrays.asList(book.getSheetNames()).contains("Sheet" + i) ? "" : "Sheet" + i;
            }
            sheet = book.addSheet(name);
        } else {
            // The new document's window receives the cells, not the original book's.
            window = app.createDocument(0, null);
            sheet = ((Workbook2) window.document).getActiveSheet();
        }
        List<Object> cells = new ArrayList<Object>();
        for (int i = 0; i < table.size(); i++) {
            for (int j = 0; j < table.get(i).length; j++) {
                if (table.get(i)[j] != null) {
                    // Cells go as flat groups of four (sheet, row, column, value); null entries,
                    // such as the padding of short rows, are skipped.
                    cells.addAll(Arrays.asList(sheet, r1 + i, c1 + j, table.get(i)[j]));
                }
            }
        }
        window.onDialogResult(cells.toArray(), Workbook2.SET_CELLS, 0);
        app.getViewManager().activateSheet(sheet.getWorkbook(), sheet);
        // Cleared so that the table is written at most once.
        table = null;
    }
}
