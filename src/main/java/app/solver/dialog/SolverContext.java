/*
 * Holds the solver setup shared by the dialogs and the engine. It stores the target, goal,
 * changing cells, constraints and options as text and numbers. The setup is kept on the sheet as
 * an eleven-element array under PROPERTY: the constructor loads it, or resets to defaults when
 * none exists, and apply writes it back in the same order. cells turns reference text into {row,
 * column} pairs and drives every check, the guess and the solve. runSolver must come before solve,
 * resume or showReport, because those use result, and resume also uses dialog.
 */
package app.solver.dialog;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.model.sheet.FormulaCell;
import app.spreadsheet.engine.calc.Formula;

import emo.commonkit.format.NumberFormatter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Solver context: target cell, target type, target value, changing cells, constraints and options edited by the dialog. apply records them on
 * the sheet (loaded the next time the dialog opens); SolverModel solves, the result goes in result.
 */
public class SolverContext {
    /** Sheet property number holding the solver settings. */
    static final int PROPERTY = 31;

    /** Reference text of the target cell, target value (when target type is 2) and changing cells. */
    String targetCell, equalValue, variableCells;

    /** 0 max, 1 min, 2 value of equalValue. */
    int goalType;

    /**
     * Holds Constraint objects as a raw list; findInsertIndex keeps it ordered by displayed text.
     */
    ArrayList constraints;

    /** If true the dialog reloads everything from this context. */
    boolean needsReload = true;

    /** Maximum time (seconds) and iterations. */
    int maxTime, maxIterations;

    double precision, tolerance, convergence;

    /** Option bits: 0 linear model, 1 assume non-negative, 2 automatic scaling, 3 show iteration results. */
    byte options;

    /** Changing cells range number the scenarios belong to. */
    int rangeIndex;

    final Workbook2 book;

    final AuthorInfo sheet;

    /** Solver engine; scenarios and the answer report also go through it. */
    final SolverModel model, context;

    SolverResult result, abortHandler;

    /** Parameters dialog opened for this context (shows the result after continuing to solve). */
    SolverParamsDialog dialog;

    public SolverContext(Workbook2 book, AuthorInfo sheet) {
        this.book = book;
        this.sheet = sheet;
        model = context = new SolverModel(this);
        // The stored value is the array apply writes, with fields at fixed positions.
        Object[] saved = (Object[]) sheet.getProperty(PROPERTY);
        if (saved == null) {
            reset();
        } else {
            load(saved);
        }
    }

    private void load(Object[] s) {
        targetCell = (String) s[0];
        goalType = (Integer) s[1];
        equalValue = (String) s[2];
        variableCells = (String) s[3];
        // The stored list is copied so edits in the dialog do not change the array saved on the
        // sheet until apply runs again.
        constraints = new ArrayList((List) s[4]);
        maxTime = (Integer) s[5];
        maxIterations = (Integer) s[6];
        precision = (Double) s[7];
        tolerance = (Double) s[8];
        convergence = (Double) s[9];
        options = (Byte) s[10];
        needsReload = true;
    }

    /**
     * Resets everything to defaults.
     */
    public void reset() {
        // The defaults are an empty target, goal 0, target value "0", no changing cells or
        // constraints, 100 seconds, 100 iterations, precision 0.000001, tolerance 5.0, convergence
        // 0.0001 and no option bits.
        load(new Object[] {"", 0, "0", "", new ArrayList(), 100, 100, 0.000001, 5.0, 0.0001, (byte) 0});
    }

    /**
     * Records the settings on the sheet.
     */
    public void apply() {
        // The constraint list is copied again, so later edits need another apply to be saved.
        sheet.setProperty(PROPERTY, new Object[] {targetCell, goalType, equalValue, variableCells, new ArrayList(constraints),
            maxTime, maxIterations, precision, tolerance, convergence, options});
    }

    /** Text of a number, e.g. 0.000001. */
    public String formatDouble(double value) {
        return NumberFormatter.format(value);
    }

    /**
     * Cells {row, column} of reference text (ranges may be comma separated); null if the reference is invalid or not on this sheet.
     */
    List<int[]> cells(String text) {
        List<int[]> list = new ArrayList<int[]>();
        // Null or blank text counts as invalid, not as an empty range.
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        // A leading '=' is removed, so "=$A$1" and "$A$1" give the same cells.
        for (String part : text.trim().replaceFirst("^=", "").split(",")) {
            int[] r = Formula.parseRef(part, book, sheet);
            if (r == null || r[0] != sheet.getSheetIndex()) {
                return null;
            }
            // r holds sheet, first row, first column, last row, last column; for example A1:B2
            // gives (0,0), (0,1), (1,0), (1,1) in row order, and a cell named twice appears twice.
            for (int i = r[1]; i <= r[3]; i++) {
                for (int j = r[2]; j <= r[4]; j++) {
                    list.add(new int[] {i, j});
                }
            }
        }
        return list;
    }

    /**
     * Checks the target cell (bits 0-7: 3 invalid reference or not one cell, 9 value not a number), target value (bits 8-15: 5 not a number)
     * and changing cells (bits 16-23: 6 invalid reference).
     */
    public int checkInputs() {
        int target = 0, value = 0, changing = 0;
        List<int[]> t = cells(targetCell);
        if (t == null || t.size() != 1) {
            target = 3;
        } else if (Double.isNaN(Formula.toNumber(Formula.cellValue(sheet, t.get(0)[0], t.get(0)[1])))) {
            target = 9;
        }
        if (goalType == 2 && Double.isNaN(Formula.toNumber(equalValue))) {
            value = 5;
        }
        if (cells(variableCells) == null) {
            changing = 6;
        }
        // Each check uses its own byte; for example an invalid target and invalid changing cells
        // give 3 | 6 << 16 = 393219, and 0 means all three are valid.
        return target | value << 8 | changing << 16;
    }

    /**
     * Checks a constraint: 2 if the cell reference is invalid, 4 if the value is neither number nor reference, -1 if the value range and cell range differ in size, 0 if all is right.
     */
    public int checkConstraints() {
        // Stops at the first bad constraint, checking its cell side before its value side.
        for (Object o : constraints) {
            Constraint c = (Constraint) o;
            List<int[]> left = cells(c.cell);
            if (left == null) {
                return 2;
            }
            if (Double.isNaN(Formula.toNumber(c.value))) {
                List<int[]> right = cells(c.value);
                if (right == null) {
                    return 4;
                }
                // One right-hand cell is compared with every left cell; otherwise the sizes must
                // match so cells pair by position.
                if (right.size() != 1 && right.size() != left.size()) {
                    return -1;
                }
            }
        }
        return 0;
    }

    /** Text of a constraint in the list, e.g. $A$1 &lt;= 10. */
    public String constraintText(Constraint c) {
        return c.cell + " " + Constraint.RELATIONS[c.relation] + " " + c.value;
    }

    /**
     * Inserts the constraint in the list in text order and returns its position.
     */
    public int findInsertIndex(Constraint c) {
        int index = 0;
        // Uses plain string order and goes past equal texts, so for example "$A$2 >= 0" goes
        // between "$A$1 <= 5" and "$B$1 = 2", while "$A$10" sorts before "$A$2".
        while (index < constraints.size() && constraintText((Constraint) constraints.get(index)).compareTo(constraintText(c)) <= 0) {
            index++;
        }
        constraints.add(index, c);
        return index;
    }

    public void removeConstraintAt(int index) {
        constraints.remove(index);
    }

    /**
     * Matches cell or range references with an optional sheet prefix; the lookahead rejects a
     * following word character or '(' so names like LOG10( are not taken for cells.
     */
    private static final Pattern REF = Pattern.compile("(?:('[^']+'|[\\w.]+)!)?\\$?[A-Za-z]{1,3}\\$?\\d+(?::\\$?[A-Za-z]{1,3}\\$?\\d+)?(?![\\w(])");

    /**
     * Guesses the changing cells: cells on this sheet without formulas that the target cell's formula references directly or indirectly. 3 if the target is invalid,
     * 2 if the target is no formula, 7 for more than 200 cells; 0 on success, with the result in variableCells.
     */
    public int checkGuess() {
        List<int[]> t = cells(targetCell);
        if (t == null || t.size() != 1) {
            return 3;
        }
        if (!(sheet.getCellValue(t.get(0)[0], t.get(0)[1]) instanceof FormulaCell)) {
            return 2;
        }
        Set<String> found = new LinkedHashSet<String>(), seen = new LinkedHashSet<String>();
        // seen and found keep discovery order, so the guessed list follows the formula's
        // references depth first.
        precedents(t.get(0)[0], t.get(0)[1], found, seen);
        if (found.size() > 200) {
            return 7;
        }
        // A result of more than 200 cells returned above leaves variableCells unchanged; an empty
        // result still overwrites it with "" before returning 2.
        variableCells = String.join(",", found);
        return found.isEmpty() ? 2 : 0;
    }

    private void precedents(int row, int col, Set<String> found, Set<String> seen) {
        Object v = sheet.getCellValue(row, col);
        String name = Formula.rangeText(row, col, row, col, true);
        // Each cell is visited once, which also stops loops between formulas that refer to each
        // other.
        if (!seen.add(name)) {
            return;
        }
        // A cell without a formula, including an empty one, is a candidate changing cell; the
        // target itself is a formula, so it is never among them.
        if (!(v instanceof FormulaCell)) {
            found.add(name);
            return;
        }
        Matcher m = REF.matcher(((FormulaCell) v).getFormula());
        while (m.find()) {
            int[] r = Formula.parseRef(m.group(), book, sheet);
            // Unparsable references and references to other sheets are skipped, so only precedents
            // on this sheet are followed.
            for (int i = r == null ? 0 : r[1]; r != null && r[0] == sheet.getSheetIndex() && i <= r[3]; i++) {
                for (int j = r[2]; j <= r[4]; j++) {
                    precedents(i, j, found, seen);
                }
            }
        }
    }

    /**
     * Prepares to solve: keeps the parameters dialog; the new result keeps the old values of the changing cells and target cell.
     */
    public void runSolver(SolverParamsDialog dialog) {
        this.dialog = dialog;
        // result and abortHandler are the same object, so a later stop and the report see the same
        // run.
        result = abortHandler = new SolverResult(this);
    }

    /**
     * Solves; false on an error.
     */
    public boolean solve() {
        return model.solve(result);
    }

    /**
     * Continues solving from the current solution, then shows the result on the parameters dialog.
     */
    void resume() {
        // The status of this new run replaces the one that caused the pause.
        model.solve(result);
        dialog.showResultDialog(result.getStatus());
    }

    /**
     * Answer report: lists on a new sheet the original and final values of the target and changing cells, and the state of each constraint.
     */
    public void showReport() {
        model.writeReport(result);
    }
}
