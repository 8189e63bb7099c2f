package app.formula.dialog;

import emo.ebeans.EBeanUtilities;
import emo.ebeans.EPanel;
import emo.ebeans.UIConstants;

import app.core.model.AuthorInfo;
import app.spreadsheet.engine.calc.Formula;
import app.ui.CommonMetrics;
import ui.layout.PanelLayout;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * 公式求值对话框的“引用”和“求值”两栏：每层公式一行，左边是单元格引用，右边是求值到一半的公式，
 * 下一个要求值的部分加下划线，刚求出的值用斜体。
 */
public class PreviewControl extends EPanel {
    private final AuthorInfo sheet;

    private final int row, col;

    private final FormulaContext context;

    public PreviewControl(FormulaEvalDialog dialog, AuthorInfo sheet, int row, int col, FormulaContext context) {
        this.sheet = sheet;
        this.row = row;
        this.col = col;
        this.context = context;
        setSize(PanelLayout.PANEL_WIDTH, PanelLayout.SEPARATOR_Y - CommonMetrics.ITEM_SPACING - CommonMetrics.HALF_BORDER);
        reset();
    }

    /**
     * 重新从单元格的公式开始求值。
     */
    public void reset() {
        context.start(row, col);
        update();
    }

    private void update() {
        removeAll();
        int y = 0, h = UIConstants.DPIAdjust(20);
        if (context.levels.isEmpty()) {
            add(sheet.getName() + "!" + Formula.rangeText(row, col, row, col, true), Formula.display(sheet.getCellValue(row, col)), y, h);
        }
        for (FormulaContext.Level l : context.levels) {
            String expr = Formula.text(l.root, l == context.top() ? Formula.next(l.root) : null, l.last, true);
            add(l.sheet.getName() + "!" + Formula.rangeText(l.row, l.col, l.row, l.col, true), "<html>" + expr + "</html>", y, h);
            y += h;
        }
        revalidate();
        repaint();
    }

    private void add(String ref, String expr, int y, int h) {
        int x = PanelLayout.SECOND_COLUMN_X;
        JLabel r = new JLabel(ref), e = new JLabel(expr);
        r.setFont(UIConstants.FONT);
        e.setFont(UIConstants.FONT);
        e.setVerticalAlignment(SwingConstants.TOP);
        EBeanUtilities.added(r, this, 0, y, x - CommonMetrics.HALF_BORDER, h);
        EBeanUtilities.added(e, this, x, y, getWidth() - x, Math.max(h, getHeight() - y));
    }

    /** 单元格中是否有公式。 */
    public boolean hasFormula() {
        return FormulaContext.state(sheet, row, col) == 2;
    }

    /**
     * 当前求值的单元格的状态：0 空，1 常量，2 公式。
     */
    public int getState() {
        FormulaContext.Level l = context.top();
        return l == null ? FormulaContext.state(sheet, row, col) : 2;
    }

    /** 下划线处是否是可以步入的公式单元格。 */
    public boolean canStepIn() {
        return context.canStepIn();
    }

    /**
     * 求下划线处的值；返回当前一层是否已求值完。
     */
    public boolean canEvaluate() {
        context.step();
        update();
        return context.mark() == null;
    }

    /** 是否在最外一层（求值完时可以重新启动，不能再步出）。 */
    public boolean canRestart() {
        return context.levels.size() <= 1;
    }

    /**
     * 步入下划线处引用的单元格；返回位 1（新的一层已求值完）和位 2（新的一层有表达式）。
     */
    public int getFlags() {
        boolean in = context.stepIn();
        update();
        return (context.mark() == null ? 1 : 0) | (in ? 2 : 0);
    }

    /**
     * 步出当前层，把它的结果代入上一层；返回上一层是否已求值完。
     */
    public boolean isFinished() {
        context.stepOut();
        update();
        return context.mark() == null;
    }
}
