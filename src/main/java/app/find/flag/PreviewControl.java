/*
 * Holds the lookup wizard's shared WizardSettings and the chosen labels, and turns them into cell
 * writes. Label lists come from the first row and first column of settings.getSelection().
 * needsOverwrite and clearRange check and reorder the labels before an approximate lookup, and
 * fillMatchValue checks a typed value. applyMatchFlags must run before applyStep. When parameters
 * are copied, steps 5 and 6 must run before step 4, whose formula refers to the cells they record.
 * Every write goes to callback.onDialogResult as flat {sheet, row, column, value} groups.
 */
package app.find.flag;

import app.core.main.control.MainControl;
import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.spreadsheet.engine.calc.Formula;
import emo.doors.CellRange;
import emo.system.MessageBox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Host of the lookup wizard: reads the row and column labels of the data range, checks and sorts the labels, and finally writes the lookup formula (=INDEX(range,MATCH(row label,…),MATCH(column label,…)))
 * and lookup parameters to the cells the user gives. Cells are written through the result callback by the workbook (command Workbook2.SET_CELLS).
 */
public class PreviewControl {
    /** First item of the column and row combo boxes: no suitable label, type a new value. */
    static final String NO_COLUMN = "无匹配的列标志", NO_ROW = "无匹配的行标志";

    /**
     * The panels share this one instance through getSettings, so the choices they save land here.
     */
    private final WizardSettings settings = new WizardSettings();

    private final MainControl callback;

    /** Column and row labels for the lookup (display text), labels looked up approximately (less than or equal). */
    private String columnFlag, rowFlag;

    /**
     * Each of these turns its MATCH from type 0 into type 1 in the step 4 formula.
     */
    private boolean columnApprox, rowApprox;

    /** References of the cells steps 4a and 4b write the column and row labels to, null when not written. */
    private String columnCell, rowCell;

    public PreviewControl(MainControl callback) {
        this.callback = callback;
    }

    public WizardSettings getSettings() {
        return settings;
    }

    /**
     * Texts of the cells in the data range's first row (except the top left), preceded by "无匹配的列标志".
     */
    public String[] getColumnNames(AuthorInfo sheet) {
        return names(sheet, true, NO_COLUMN);
    }

    /**
     * Texts of the cells in the data range's first column (except the top left), preceded by "无匹配的行标志".
     */
    public String[] getRowNames(AuthorInfo sheet) {
        return names(sheet, false, NO_ROW);
    }

    private String[] names(AuthorInfo sheet, boolean columns, String first) {
        Object[] line = line(sheet, columns);
        // Slot 0 holds the placeholder, so combo index k shows line[k - 1].
        String[] names = new String[line.length + 1];
        names[0] = first;
        for (int i = 0; i < line.length; i++) {
            names[i + 1] = Formula.display(line[i]);
        }
        return names;
    }

    /** Values of the label row (columns true) or label column, except the top left. */
    private Object[] line(AuthorInfo sheet, boolean columns) {
        CellRange r = settings.getSelection();
        // Counts only the cells after the corner: for a selection B2:E6, columns gives 3 values
        // from C2:E2 and rows gives 4 values from B3:B6.
        int n = columns ? r.getEndCol() - r.getStartCol() : r.getEndRow() - r.getStartRow();
        Object[] line = new Object[n];
        for (int i = 0; i < n; i++) {
            line[i] = columns ? Formula.cellValue(sheet, r.getStartRow(), r.getStartCol() + 1 + i)
                : Formula.cellValue(sheet, r.getStartRow() + 1 + i, r.getStartCol());
        }
        return line;
    }

    /**
     * Check before a less-than-or-equal lookup: returns true when the label row (column true, columns from to to of row at) or label column (rows from to to of column at)
     * is not in ascending order.
     */
    public boolean needsOverwrite(int from, int to, int at, AuthorInfo sheet, boolean column) {
        for (int i = from; i < to; i++) {
            Object a = column ? Formula.cellValue(sheet, at, i) : Formula.cellValue(sheet, i, at);
            Object b = column ? Formula.cellValue(sheet, at, i + 1) : Formula.cellValue(sheet, i + 1, at);
            // Returns at once on an empty label or on a pair such as 3 then 2; the last cell is
            // compared but never checked for being empty.
            if (Formula.display(a).isEmpty() || Formula.compare(a, b) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sorts the data range by label ascending: with rows true the rows by the row labels, else the columns by the column labels (the label row and column stay).
     */
    public void clearRange(AuthorInfo sheet, boolean rows) {
        CellRange r = settings.getSelection();
        // There is one index per data row when rows is true, otherwise one per data column. The
        // labels come from line with the opposite flag, so rows are sorted by the label column.
        Integer[] order = new Integer[rows ? r.getEndRow() - r.getStartRow() : r.getEndCol() - r.getStartCol()];
        Object[] flags = line(sheet, !rows);
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        // Arrays.sort on objects is stable, so equal labels keep their order; labels C, A, B give
        // the order 1, 2, 0.
        Arrays.sort(order, (a, b) -> Formula.compare(flags[a], flags[b]));
        // Each moved line is copied whole, its label cell included; the corner row or column at
        // the start is never read or written.
        int lines = rows ? r.getEndCol() - r.getStartCol() + 1 : r.getEndRow() - r.getStartRow() + 1;
        List<Object> cells = new ArrayList<Object>();
        for (int k : order) {
            for (int j = 0; j < lines; j++) {
                cells.add(rows ? sheet.getCellValue(r.getStartRow() + 1 + k, r.getStartCol() + j)
                    : sheet.getCellValue(r.getStartRow() + j, r.getStartCol() + 1 + k));
            }
        }
        List<Object> data = new ArrayList<Object>();
        for (int i = 0; i < order.length; i++) {
            for (int j = 0; j < lines; j++) {
                Object v = cells.get(i * lines + j);
                // Line i of the result gets the values of line order[i]; formula cells are written
                // back as their formula text.
                data.addAll(Arrays.asList(sheet, rows ? r.getStartRow() + 1 + i : r.getStartRow() + j,
                    rows ? r.getStartCol() + j : r.getStartCol() + 1 + i, v instanceof app.model.sheet.FormulaCell
                    ? ((app.model.sheet.FormulaCell) v).getFormula() : v));
            }
        }
        callback.onDialogResult(data.toArray(), Workbook2.SET_CELLS, 0);
    }

    /**
     * Checks typed new value value: the labels must have one less than or equal to it (column labels with column true), else warns and returns false.
     */
    public boolean fillMatchValue(AuthorInfo sheet, boolean column, String value, String other) {
        Object v = parse(value);
        for (Object flag : line(sheet, column)) {
            // Only labels of the same kind count: text against text, numbers against numbers. With
            // labels 10, 20, 30, a typed 15 passes and a typed 5 warns.
            if (flag != null && (flag instanceof String) == (v instanceof String) && Formula.compare(flag, v) <= 0) {
                return true;
            }
        }
        MessageBox.showMessage(null, "w11279", value, null);
        return false;
    }

    /** The typed text: a number when it converts to one. */
    private static Object parse(String text) {
        double d = Formula.toNumber(text);
        // NaN from toNumber means the text is not a number: "12" becomes 12.0, while "abc" stays
        // text.
        return Double.isNaN(d) ? text : (Object) d;
    }

    /**
     * Records the column and row labels for the lookup; mode 1 makes the column label, 2 the row label, a typed new value (looked up less than or equal).
     */
    public boolean applyMatchFlags(AuthorInfo sheet, String columnValue, String rowValue, int mode) {
        columnFlag = columnValue;
        rowFlag = rowValue;
        columnApprox = mode == 1;
        rowApprox = mode == 2;
        // Mode 0 looks up both labels exactly; the result is false while either label is missing.
        return columnFlag != null && rowFlag != null;
    }

    /**
     * Step 4a (step 5) writes the column label, step 4b (step 6) the row label to cell options ({row, column});
     * step 4 writes the lookup formula, using the label values directly when onlyFormula is true, else referring to the cells of steps 4a and 4b.
     */
    public boolean applyStep(AuthorInfo sheet, int step, Object options, boolean onlyFormula) {
        int[] cell = (int[]) options;
        // This is the quoted-sheet reference of the target cell; steps 5 and 6 record it for step
        // 4's formula.
        String ref = "'" + sheet.getName() + "'!" + Formula.rangeText(cell[0], cell[1], cell[0], cell[1], true);
        Object value;
        if (step == 5 || step == 6) {
            value = parse(step == 5 ? columnFlag : rowFlag);
            if (step == 5) {
                columnCell = ref;
            } else {
                rowCell = ref;
            }
        } else {
            CellRange r = settings.getSelection();
            String s = "'" + settings.getRangeD().getName() + "'!";
            // INDEX spans the whole selection, labels included, and each MATCH searches the first
            // column or first row starting at the corner. A match at position k therefore
            // addresses the k-th row or column of the INDEX range. The ranges refer to
            // settings.getRangeD(), not to the target sheet.
            value = "=INDEX(" + s + Formula.rangeText(r.getStartRow(), r.getStartCol(), r.getEndRow(), r.getEndCol(), true)
                + ",MATCH(" + (onlyFormula ? literal(rowFlag) : rowCell) + "," + s
                + Formula.rangeText(r.getStartRow(), r.getStartCol(), r.getEndRow(), r.getStartCol(), true) + "," + (rowApprox ? 1 : 0)
                + "),MATCH(" + (onlyFormula ? literal(columnFlag) : columnCell) + "," + s
                + Formula.rangeText(r.getStartRow(), r.getStartCol(), r.getStartRow(), r.getEndCol(), true) + "," + (columnApprox ? 1 : 0) + "))";
        }
        callback.onDialogResult(new Object[] {sheet, cell[0], cell[1], value}, Workbook2.SET_CELLS, step);
        return true;
    }

    private static String literal(String flag) {
        Object v = parse(flag);
        // Text becomes a quoted string with inner quotes doubled, so a label Size "L" gives "Size
        // ""L"""; numbers go through Formula.display.
        return v instanceof String ? "\"" + flag.replace("\"", "\"\"") + "\"" : Formula.display(v);
    }

    /**
     * Default cell of each step 4 panel: one column right of the data range, going down for kind 0 (formula), 1 (column label), 2 (row label).
     */
    String defaultCell(int kind) {
        CellRange r = settings.getSelection();
        // When parameters are copied, the column label goes on the selection's first row, the row
        // label one row below, and the formula two rows below. Formula-only puts the formula on
        // the first row. For example, a selection starting at row index 3 puts the formula at row
        // index 5.
        int row = r.getStartRow() + (kind == 0 && !settings.isIgnoreCase() ? 2 : kind == 0 ? 0 : kind - 1);
        return Formula.rangeText(row, r.getEndCol() + 2, row, r.getEndCol() + 2, true);
    }
}
