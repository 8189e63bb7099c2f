/*
 * Runs goal seek in one pass. The constructor only stores the formula cell, the changing cell, the
 * target and the solver limits; execute does the rest. It runs RootSolver on a CellTarget for the
 * two cells, builds the status text and shows the dialog, and after the dialog closes it decides
 * whether to keep the new value. kept is set only by actionPerformed, which is registered on OK.
 */
package app.privinia;

import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ETextArea;

import app.core.model.AuthorInfo;
import app.sheet.core.calc.RefreshHelper;
import app.spreadsheet.engine.calc.Formula;
import app.ui.CommonMetrics;
import ui.layout.PageMetrics;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Goal seek status: solves with RootSolver and shows whether a solution was found, the target value and the current solution; OK keeps the changing cell's new value, Cancel restores it.
 */
public class PriviNiaStatusDialog extends EDialog implements ActionListener {
    private final AuthorInfo formulaSheet, variableSheet;

    private final int formulaRow, formulaCol, variableRow, variableCol, iterations;

    private final Object oldValue;

    private final double target, precision;

    private final int windowId;

    private boolean kept;

    public PriviNiaStatusDialog(Frame owner, boolean modal, int windowId, AuthorInfo formulaSheet, int formulaRow, int formulaCol,
        AuthorInfo variableSheet, int variableRow, int variableCol, Object oldValue, double target, int iterations, double precision) {
        super(owner, modal);
        this.windowId = windowId;
        this.formulaSheet = formulaSheet;
        this.formulaRow = formulaRow;
        this.formulaCol = formulaCol;
        this.variableSheet = variableSheet;
        this.variableRow = variableRow;
        this.variableCol = variableCol;
        this.oldValue = oldValue;
        this.target = target;
        this.iterations = iterations;
        this.precision = precision;
    }

    /**
     * Solves and shows the result; on OK returns whether a solution was found, on Cancel (value restored) returns false.
     */
    public boolean execute() {
        RootSolver solver = new RootSolver(new CellTarget(formulaSheet, variableSheet, formulaRow, formulaCol, variableRow, variableCol),
            target, iterations, precision);
        solver.solve();
        variableSheet.fireChange(16777216L);
        setTitle("单变量求解状态");
        // The cell is named by the sheet name, "!" and the single-cell range text of the formula
        // cell.
        String cell = formulaSheet.getName() + "!" + Formula.rangeText(formulaRow, formulaCol, formulaRow, formulaCol, true);
        String text = "对单元格 " + cell + " 进行单变量求解\n" + (solver.isConverged() ? "求得一个解。" : "未能求得满足精度的解。")
            + "\n目标值：" + Formula.display(target) + "\n当前解：" + Formula.display(Formula.cellValue(formulaSheet, formulaRow, formulaCol));
        int w = PageMetrics.DIALOG_WIDTH, h = CommonMetrics.ITEM_SPACING * 4;
        new ETextArea(text, panel, 0, 0, w, h);
        ok = new EButton("确定", panel, w - 2 * CommonMetrics.TOOLBAR_BUTTON_SIZE - CommonMetrics.THIN_BORDER, h + CommonMetrics.HALF_BORDER, this);
        cancel = new EButton("取消", panel, w - CommonMetrics.TOOLBAR_BUTTON_SIZE, h + CommonMetrics.HALF_BORDER, this);
        ok.addActionListener(this);
        init(windowId, w, h + CommonMetrics.HALF_BORDER + CommonMetrics.ICON_SIZE_SMALL + 3);
        show();
        // Relies on show() returning only after the dialog closes. If OK was not pressed, the old
        // value goes back into the changing cell, which is then recalculated, and the sheet is
        // notified.
        if (!kept) {
            variableSheet.setCellValue(variableRow, variableCol, oldValue);
            RefreshHelper.recalculate(variableSheet, variableRow, variableCol, true);
            variableSheet.fireChange(16777216L);
        }
        // OK without a converged solution still keeps the cell's new value but returns false.
        return kept && solver.isConverged();
    }

    public void actionPerformed(ActionEvent e) {
        kept = true;
        close();
    }
}
