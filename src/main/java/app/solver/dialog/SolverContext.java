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
 * 规划求解的环境：对话框编辑的目标单元格、目标类型、目标值、可变单元格、约束和选项。apply 把它们记到工作表上
 * （下次打开对话框时载入），求解由 SolverModel 完成，结果在 result 中。
 */
public class SolverContext {
    /** 工作表上记规划求解设置的属性号。 */
    static final int PROPERTY = 31;

    /** 目标单元格、目标值（目标类型为 2 时）、可变单元格的引用文字。 */
    String targetCell, equalValue, variableCells;

    /** 0 最大值，1 最小值，2 值为 equalValue。 */
    int goalType;

    ArrayList constraints;

    /** 为真时对话框从本环境重新载入各项。 */
    boolean needsReload = true;

    /** 最长运算时间（秒）和迭代次数。 */
    int maxTime, maxIterations;

    double precision, tolerance, convergence;

    /** 选项位：0 线性模型，1 假定非负，2 自动按比例缩放，3 显示迭代结果。 */
    byte options;

    /** 方案所属的可变单元格区域号。 */
    int rangeIndex;

    final Workbook2 book;

    final AuthorInfo sheet;

    /** 求解引擎；方案和求解结果报告也经由它。 */
    final SolverModel model, context;

    SolverResult result, abortHandler;

    /** 打开本环境的参数对话框（继续求解后在上面显示结果）。 */
    SolverParamsDialog dialog;

    public SolverContext(Workbook2 book, AuthorInfo sheet) {
        this.book = book;
        this.sheet = sheet;
        model = context = new SolverModel(this);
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
     * 全部重设为缺省值。
     */
    public void reset() {
        load(new Object[] {"", 0, "0", "", new ArrayList(), 100, 100, 0.000001, 5.0, 0.0001, (byte) 0});
    }

    /**
     * 把设置记到工作表上。
     */
    public void apply() {
        sheet.setProperty(PROPERTY, new Object[] {targetCell, goalType, equalValue, variableCells, new ArrayList(constraints),
            maxTime, maxIterations, precision, tolerance, convergence, options});
    }

    /** 数的文字，如 0.000001。 */
    public String formatDouble(double value) {
        return NumberFormatter.format(value);
    }

    /**
     * 引用文字（可用逗号分隔多个区域）中的单元格 {行, 列}；引用无效或不在本工作表上时为 null。
     */
    List<int[]> cells(String text) {
        List<int[]> list = new ArrayList<int[]>();
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        for (String part : text.trim().replaceFirst("^=", "").split(",")) {
            int[] r = Formula.parseRef(part, book, sheet);
            if (r == null || r[0] != sheet.getSheetIndex()) {
                return null;
            }
            for (int i = r[1]; i <= r[3]; i++) {
                for (int j = r[2]; j <= r[4]; j++) {
                    list.add(new int[] {i, j});
                }
            }
        }
        return list;
    }

    /**
     * 检查目标单元格（位 0-7：3 引用无效或不是单个单元格，9 值不是数）、目标值（位 8-15：5 不是数）
     * 和可变单元格（位 16-23：6 引用无效）。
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
        return target | value << 8 | changing << 16;
    }

    /**
     * 检查约束：单元格引用无效时 2，约束值既不是数也不是引用时 4，约束值区域与单元格区域大小不同时 -1，都对时 0。
     */
    public int checkConstraints() {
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
                if (right.size() != 1 && right.size() != left.size()) {
                    return -1;
                }
            }
        }
        return 0;
    }

    /** 约束在列表中显示的文字，如 $A$1 &lt;= 10。 */
    public String constraintText(Constraint c) {
        return c.cell + " " + Constraint.RELATIONS[c.relation] + " " + c.value;
    }

    /**
     * 把约束按文字顺序插入列表，返回它的位置。
     */
    public int findInsertIndex(Constraint c) {
        int index = 0;
        while (index < constraints.size() && constraintText((Constraint) constraints.get(index)).compareTo(constraintText(c)) <= 0) {
            index++;
        }
        constraints.add(index, c);
        return index;
    }

    public void removeConstraintAt(int index) {
        constraints.remove(index);
    }

    private static final Pattern REF = Pattern.compile("(?:('[^']+'|[\\w.]+)!)?\\$?[A-Za-z]{1,3}\\$?\\d+(?::\\$?[A-Za-z]{1,3}\\$?\\d+)?");

    /**
     * 推测可变单元格：目标单元格的公式直接或间接引用的、本工作表上不含公式的单元格。目标无效时 3，
     * 目标不是公式时 2，多于 200 个单元格时 7；成功时 0，结果写在 variableCells 中。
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
        precedents(t.get(0)[0], t.get(0)[1], found, seen);
        if (found.size() > 200) {
            return 7;
        }
        variableCells = String.join(",", found);
        return found.isEmpty() ? 2 : 0;
    }

    private void precedents(int row, int col, Set<String> found, Set<String> seen) {
        Object v = sheet.getCellValue(row, col);
        String name = Formula.rangeText(row, col, row, col, true);
        if (!seen.add(name)) {
            return;
        }
        if (!(v instanceof FormulaCell)) {
            found.add(name);
            return;
        }
        Matcher m = REF.matcher(((FormulaCell) v).getFormula());
        while (m.find()) {
            int[] r = Formula.parseRef(m.group(), book, sheet);
            for (int i = r == null ? 0 : r[1]; r != null && r[0] == sheet.getSheetIndex() && i <= r[3]; i++) {
                for (int j = r[2]; j <= r[4]; j++) {
                    precedents(i, j, found, seen);
                }
            }
        }
    }

    /**
     * 准备求解：记下参数对话框，新的求解结果记下可变单元格和目标单元格的原值。
     */
    public void runSolver(SolverParamsDialog dialog) {
        this.dialog = dialog;
        result = abortHandler = new SolverResult(this);
    }

    /**
     * 求解；出错时返回 false。
     */
    public boolean solve() {
        return model.solve(result);
    }

    /**
     * 从当前的解继续求解，然后在参数对话框上显示结果。
     */
    void resume() {
        model.solve(result);
        dialog.showResultDialog(result.getStatus());
    }

    /**
     * 运算结果报告：在新工作表上列出目标单元格和可变单元格的初值与终值，以及各约束的状态。
     */
    public void showReport() {
        model.writeReport(result);
    }
}
