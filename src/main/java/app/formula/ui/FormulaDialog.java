/*
 * Runs a four-step conditional sum wizard and writes its result cells through the callback. Step 1
 * parses the data range and, when it changed, builds a fresh SumWizardSettings and ConditionPanel.
 * Step 2 saves the conditions and creates or refreshes the FormulaOptionPanel, step 3 saves the
 * option, and step 4 builds one target field per copied comparison value plus one for the formula.
 * The fields area, settings, conditions, options and targets are filled in that order, so each
 * page exists only after the Next press before it. Finish turns the targets into flat sheet, row,
 * column and value groups.
 */
package app.formula.ui;

import app.core.main.control.MainControl;
import app.core.model.AuthorInfo;
import app.core.model.Workbook2;

import emo.doors.CellAddress;
import emo.doors.CellRange;
import emo.doors.formula.ReferenceParser;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.ERange;
import emo.ebeans.ETextArea;
import emo.ebeans.UIConstants;
import emo.system.MessageBox;

import app.ui.CommonMetrics;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Conditional sum wizard (4 steps): 1 data range (with column labels), 2 sum column and conditions (ConditionPanel), 3 result form
 * (FormulaOptionPanel), 4 cells for the result. On finish writes the formula (and values) to cells via the callback's write cells command (Workbook2.SET_CELLS).
 */
public class FormulaDialog extends EDialog implements ActionListener {
    private static final int WIDTH = UIConstants.DPIAdjust(400), HEIGHT = UIConstants.DPIAdjust(310);

    /**
     * Static, so it is shared by every instance: it is passed to init and replaced by what init
     * returns.
     */
    private static int dialogState;

    private final AuthorInfo sheet;

    private final MainControl callback;

    private final EPanel content = new EPanel();

    private final EPanel areaPanel = new EPanel();

    private final ERange areaRange;

    private final EButton back, next, finish;

    /**
     * Null until step 1 is first accepted; its reference text is compared with a newly parsed
     * range to decide whether later pages must be rebuilt.
     */
    private CellRange area;

    private SumWizardSettings settings;

    private ConditionPanel conditions;

    private FormulaOptionPanel options;

    /**
     * Rebuilt each time step 4 is shown; the last field is always the formula target and the ones
     * before it take the comparison values in condition order.
     */
    private final List<ERange> targets = new ArrayList<ERange>();

    private int step = 1;

    public FormulaDialog(Frame owner, Workbook2 book, MainControl callback) {
        super(owner, true);
        this.sheet = book.getActiveSheet();
        this.callback = callback;
        new ETextArea("请确定要求和的数据区域，包括列标志:", areaPanel, 0, 0, WIDTH, CommonMetrics.ITEM_SPACING * 2);
        // Pre-filled with the block of non-empty cells around the active cell.
        areaRange = new ERange(text(SumWizardSettings.currentRegion(sheet, book.getActiveRow(), book.getActiveColumn())), WIDTH, 33);
        areaRange.added(areaPanel, 0, CommonMetrics.ITEM_SPACING * 2, new ELabel("数据区域(R):", 'R'), -1, this);
        content.setBounds(0, 0, WIDTH, HEIGHT);
        panel.add(content);
        // The four buttons are right-aligned in a row below the content, each w wide and separated
        // by HALF_BORDER.
        int y = HEIGHT + CommonMetrics.HALF_BORDER, w = CommonMetrics.TOOLBAR_BUTTON_SIZE + UIConstants.DPIAdjust(16);
        cancel = new EButton("取消", panel, WIDTH - w * 4 - CommonMetrics.HALF_BORDER * 3, y, this);
        back = new EButton("< 上一步(B)", 'B', panel, WIDTH - w * 3 - CommonMetrics.HALF_BORDER * 2, y, w, this);
        next = new EButton("下一步(N) >", 'N', panel, WIDTH - w * 2 - CommonMetrics.HALF_BORDER, y, w, this);
        finish = new EButton("完成(F)", 'F', panel, WIDTH - w, y, w, this);
        for (EButton b : new EButton[] {back, next, finish}) {
            b.addActionListener(this);
        }
        show(1);
        dialogState = init(dialogState, WIDTH, y + CommonMetrics.ICON_SIZE_SMALL);
        show();
    }

    private static String text(CellRange r) {
        return app.spreadsheet.engine.calc.Formula.rangeText(r.getStartRow(), r.getStartCol(), r.getEndRow(), r.getEndCol(), true);
    }

    /** After a condition changes: the next step is allowed only with conditions. */
    public void setNextEnabled(boolean on) {
        next.setEnabled(on);
    }

    private void show(int n) {
        step = n;
        setTitle("条件求和向导 - 4 步骤之 " + n);
        content.removeAll();
        java.awt.Component page = n == 1 ? areaPanel : n == 2 ? conditions : n == 3 ? options : targetPage();
        page.setBounds(0, 0, WIDTH, HEIGHT);
        content.add(page);
        back.setEnabled(n > 1);
        // At step 1 the n != 2 test short-circuits, so settings, still null before the first Next,
        // is never read; at step 2 Next stays off while the condition list is empty.
        next.setEnabled(n < 4 && (n != 2 || !settings.getFormulaData().getConditionList().isEmpty()));
        finish.setEnabled(n == 4);
        content.revalidate();
        content.repaint();
    }

    /** Step 4: which cells get the formula (and the values, when copying the formula with its arguments); below the data range by default. */
    private EPanel targetPage() {
        FormulaData data = settings.getFormulaData();
        EPanel p = new EPanel();
        targets.clear();
        // n is 0 in formula-only mode, else the condition count. The loop makes n + 1 fields, so
        // with 2 conditions and a range ending at row e, the defaults are rows e+2 and e+3 for
        // values and e+4 for the formula.
        int y = 0, n = data.isShowFormulaOnly() ? 0 : data.getConditionList().size();
        for (int i = 0; i <= n; i++) {
            String label = i < n ? "复制“" + data.getConditionListModel().get(i) + "”的比较值的目标单元格:" : "复制公式的目标单元格(T):";
            int row = area.getEndRow() + 2 + i;
            ERange r = new ERange(text(new CellRange(row, area.getStartCol(), row, area.getStartCol())), WIDTH, 33);
            r.added(p, 0, y, new ELabel(label), -1, this);
            targets.add(r);
            y += CommonMetrics.ITEM_SPACING * 2 + CommonMetrics.HALF_BORDER;
        }
        return p;
    }

    /** Top left cell or range of the reference text text; if not a reference, warns w11645 and returns null. */
    private static CellRange parse(ERange field) {
        CellAddress a = ReferenceParser.parse(field.getText());
        if (a == null) {
            MessageBox.showMessage("w11645");
            field.editor.requestFocus();
            return null;
        }
        // Each end is raised to at least its start, so a reference whose end lies before its start
        // collapses to its start row or column.
        return new CellRange(a.getStartRow(), a.getStartCol(), Math.max(a.getStartRow(), a.getEndRow()), Math.max(a.getStartCol(), a.getEndCol()));
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == back) {
            show(step - 1);
        } else if (e.getSource() == next && step == 1) {
            CellRange r = parse(areaRange);
            // A header row plus at least one record is needed; parse has already warned when r is
            // null, so only the one-row case warns here.
            if (r == null || r.getRowCount() < 2) {
                if (r != null) {
                    MessageBox.showMessage("w11645");
                }
                return;
            }
            // The same range keeps the existing conditions and options; a different one rebuilds
            // settings and conditions and drops options so step 3 is recreated from the new
            // columns.
            if (area == null || !text(area).equals(text(r))) {
                area = r;
                settings = new SumWizardSettings(sheet, area);
                conditions = new ConditionPanel(this, WIDTH, settings);
                options = null;
            }
            show(2);
        } else if (e.getSource() == next && step == 2) {
            conditions.saveConditions();
            if (options == null) {
                options = new FormulaOptionPanel(this, WIDTH, settings);
            } else {
                options.updateColumnLayout();
            }
            show(3);
        } else if (e.getSource() == next && step == 3) {
            options.saveOption();
            show(4);
        } else if (e.getSource() == finish) {
            finish();
        }
    }

    /** Writes the formula (and values) to the chosen cells. */
    private void finish() {
        FormulaData data = settings.getFormulaData();
        List<Object> cells = new ArrayList<Object>();
        // n indexes the formula field; refs gets one reference per comparison-value field.
        int n = targets.size() - 1;
        String[] refs = new String[n];
        // Value fields come before index n, so refs is complete when the formula is built at i ==
        // n; in formula-only mode n is 0 and formula gets null.
        for (int i = 0; i <= n; i++) {
            CellRange c = parse(targets.get(i));
            // parse has already warned; returning leaves the dialog open with nothing written.
            if (c == null) {
                return;
            }
            Object value = i < n ? data.getConditionList().get(i)[2] : data.formula(data.isShowFormulaOnly() ? null : refs);
            if (i < n) {
                // Only the target's top-left cell is referenced, as an absolute address.
                refs[i] = app.spreadsheet.engine.calc.Formula.rangeText(c.getStartRow(), c.getStartCol(), c.getStartRow(), c.getStartCol(), true);
            }
            // Each cell adds four items in a fixed order: sheet, row, column, value.
            cells.add(sheet);
            cells.add(c.getStartRow());
            cells.add(c.getStartCol());
            cells.add(value);
        }
        close();
        callback.onDialogResult(cells.toArray(), Workbook2.SET_CELLS, 0);
    }
}
