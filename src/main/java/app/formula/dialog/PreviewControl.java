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
 * The "引用" and "求值" columns of the evaluate formula dialog: one row per formula layer, the cell reference on the left,
 * the half-evaluated formula on the right, the next part to evaluate underlined, the value just found in italics.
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
     * Starts evaluating again from the cell's formula.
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

    /** Whether the cell holds a formula. */
    public boolean hasFormula() {
        return FormulaContext.state(sheet, row, col) == 2;
    }

    /**
     * State of the cell being evaluated: 0 empty, 1 constant, 2 formula.
     */
    public int getState() {
        FormulaContext.Level l = context.top();
        return l == null ? FormulaContext.state(sheet, row, col) : 2;
    }

    /** Whether the underlined part is a formula cell that can be stepped into. */
    public boolean canStepIn() {
        return context.canStepIn();
    }

    /**
     * Evaluates the underlined part; returns whether the current layer is fully evaluated.
     */
    public boolean canEvaluate() {
        context.step();
        update();
        return context.mark() == null;
    }

    /** Whether at the outermost layer (can restart when done, cannot step out further). */
    public boolean canRestart() {
        return context.levels.size() <= 1;
    }

    /**
     * Steps into the cell referenced at the underline; returns bit 1 (new layer fully evaluated) and bit 2 (new layer has an expression).
     */
    public int getFlags() {
        boolean in = context.stepIn();
        update();
        return (context.mark() == null ? 1 : 0) | (in ? 2 : 0);
    }

    /**
     * Steps out of the current layer, putting its result into the layer above; returns whether that layer is fully evaluated.
     */
    public boolean isFinished() {
        context.stepOut();
        update();
        return context.mark() == null;
    }
}
