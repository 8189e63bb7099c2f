package app.formula.dialog;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.model.sheet.FormulaCell;
import app.spreadsheet.engine.calc.Formula;

import java.util.ArrayList;
import java.util.List;

/**
 * 逐步求值的环境：一层一层的公式（步入引用的单元格时加一层），每层是求值到一半的表达式树。
 */
public class FormulaContext {
    /** 一层：单元格和它求值到一半的公式。 */
    static final class Level {
        AuthorInfo sheet;
        int row, col;
        Formula.Node root, last;
    }

    private final Workbook2 book;

    private AuthorInfo sheet;

    final List<Level> levels = new ArrayList<Level>();

    public FormulaContext(Workbook2 book) {
        this.book = book;
    }

    /**
     * 把环境接到工作表 sheet 上。
     */
    public void attach(AuthorInfo sheet) {
        this.sheet = sheet;
    }

    /**
     * 从单元格 (row, col) 的公式重新开始；单元格没有公式时没有层。
     */
    void start(int row, int col) {
        levels.clear();
        push(sheet, row, col);
    }

    /**
     * 单元格的状态：0 空，1 常量，2 公式。
     */
    static int state(AuthorInfo sheet, int row, int col) {
        Object v = sheet.getCellValue(row, col);
        return v == null ? 0 : v instanceof FormulaCell ? 2 : 1;
    }

    boolean push(AuthorInfo on, int row, int col) {
        Object v = on.getCellValue(row, col);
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
            l.root = Formula.parse("\"" + Formula.NAME + "\"", on);
        }
        levels.add(l);
        return true;
    }

    Level top() {
        return levels.isEmpty() ? null : levels.get(levels.size() - 1);
    }

    /** 当前层下一个要求值的节点。 */
    Formula.Node mark() {
        Level l = top();
        return l == null ? null : Formula.next(l.root);
    }

    /**
     * 求当前层下划线处的值；没有可求值的部分时返回 false。
     */
    boolean step() {
        Formula.Node n = mark();
        if (n == null) {
            return false;
        }
        Formula.reduce(n, Formula.evaluate(n));
        top().last = n;
        return true;
    }

    /**
     * 下划线处是否是可以步入的公式单元格（不在正求值的各层中）。
     */
    boolean canStepIn() {
        Formula.Node n = mark();
        if (n == null || !n.isCellRef() || state(n.getSheet(), n.getRow(), n.getColumn()) != 2) {
            return false;
        }
        for (Level l : levels) {
            if (l.sheet == n.getSheet() && l.row == n.getRow() && l.col == n.getColumn()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 步入下划线处引用的公式单元格；不能步入时返回 false。
     */
    boolean stepIn() {
        Formula.Node n = mark();
        return canStepIn() && push(n.getSheet(), n.getRow(), n.getColumn());
    }

    /**
     * 步出：算完当前层，把结果代入上一层的下划线处。
     */
    void stepOut() {
        if (levels.size() < 2) {
            return;
        }
        Level inner = levels.remove(levels.size() - 1);
        while (Formula.next(inner.root) != null) {
            Formula.Node n = Formula.next(inner.root);
            Formula.reduce(n, Formula.evaluate(n));
        }
        Formula.Node n = mark();
        Formula.reduce(n, Formula.evaluate(inner.root));
        top().last = n;
    }

    /**
     * 结束求值：清除各层并重算工作簿，使单元格显示当前的结果。
     */
    public void commit() {
        levels.clear();
        Formula.recalculate(book);
    }
}
