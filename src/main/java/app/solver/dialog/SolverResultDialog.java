/*
 * Reports the outcome of a solver run and lets the user keep the solved values or restore the
 * originals. A status code picks the message. A keep/restore radio pair sets the OK result, and a
 * one-row report list, disabled for a nonlinear model, decides whether a report is shown. Restore
 * on OK, cancel, or closing the window before confirming all call solver.abortHandler.abort(). The
 * save-scheme button hides this dialog and opens SaveSchemeDialog, which shows it again when done.
 */
package app.solver.dialog;

import emo.commonkit.font.EFontMetrics;
import emo.commonkit.font.FontUtility;
import emo.ebeans.EButton;
import emo.ebeans.EButtonGroup;
import emo.ebeans.EButtonGroupListener;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EList;
import emo.ebeans.ERadioButton;
import emo.ebeans.UIConstants;
import app.ui.CommonMetrics;
import ui.layout.LayoutSizes;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SolverResultDialog extends EDialog
        implements ActionListener, EButtonGroupListener, ListSelectionListener, FocusListener {
    /**
     * Never assigned, so it stays 0 and the keep radio starts selected.
     */
    private int selectedIndex;
    private int initId;
    private Frame owner;
    private EFontMetrics font;
    private ERadioButton keepResultRadio;
    private ERadioButton restoreRadio;
    private EButtonGroup radioGroup;
    private EList reportList;
    private ELabel reportLabel;
    private EButton saveSchemeButton;
    private SolverContext solver;
    /**
     * Set only by OK and cancel; while it is false, closing the window calls abort.
     */
    private boolean confirmed;


    public SolverResultDialog(Frame frame, boolean pmode, int rid, SolverContext solver, int stat) {
        super(frame, pmode);
        owner = frame;
        this.solver = solver;
        setTitle("规划求解结果");

        font = (EFontMetrics) FontUtility.getMetrics(UIConstants.FONT);
        int textWidth = font.stringWidth("规划求解找到一解，可能满足所有的约束及最优状况");
        // The report list is 1.5 times the width of its single entry's text.
        int i6 = 3 * font.stringWidth("运算结果报告") / 2;
        // The dialog width is the margin, plus the longest status sentence, plus spacing, plus the
        // list width.
        int i4 = LayoutSizes.MARGIN + textWidth + LayoutSizes.SPACING + i6;
        int i3 = CommonMetrics.ITEM_SPACING + 3 * LayoutSizes.SPACING + 2 * CommonMetrics.LABEL_GAP + CommonMetrics.ICON_SIZE_SMALL;
        int i0 = font.stringWidth("保存方案(S)...");
        int i1 = ( i0 + CommonMetrics.TOOLBAR_BUTTON_SIZE/4);
        int i2 = i3 - CommonMetrics.ICON_SIZE_SMALL - 2*CommonMetrics.ITEM_SPACING;
        int ex = CommonMetrics.TOOLBAR_BUTTON_SIZE + LayoutSizes.SPACING;
        int saveX = ex;
        int ey = i3 - CommonMetrics.ICON_SIZE_SMALL;
        int exa = saveX + LayoutSizes.SPACING + CommonMetrics.TOOLBAR_BUTTON_SIZE;

        // Status codes -5, -4, -2, -1, 0 and 6 each map to a message; any other code leaves s null
        // for the label.
        String s = null;
        if (stat == -5) s = "未满足线性模型的条件。";
        else if (stat == -4) s = "\"设置单元格\"的值未收敛";
        else if(stat == -2) s = "达到最大X限制时停止选择";
        else if (stat == -1) s = "规划求解找不到可行答案";
        else if (stat == 0) s = "规划求解找到一解，可满足所有约束";
        else if(stat == 6) s = "用户要求规划求解停止";
        reportLabel = new ELabel(s);
        reportLabel.added(panel, 0, 0);
        // Both radios are built selected, and the group's setSelectIndex below decides which one
        // remains.
        keepResultRadio = new ERadioButton("保存规划求解结果(K)", true, 'K');
        keepResultRadio.added(panel, LayoutSizes.MARGIN, CommonMetrics.ITEM_SPACING + LayoutSizes.SPACING);
        restoreRadio = new ERadioButton("恢复为原值(O)", true, 'O');
        restoreRadio.added(panel, LayoutSizes.MARGIN, CommonMetrics.ITEM_SPACING + LayoutSizes.SPACING + CommonMetrics.LABEL_GAP);
        reportList = new EList(new String[]{"运算结果报告"}, i6, i2, true);
        reportList.added(panel, textWidth + LayoutSizes.SPACING/2, CommonMetrics.ITEM_SPACING, new ELabel("报告(R):", 'R'), -1, this);
        reportList.addListSelectionListener(this);
        reportList.clearSelection();
        // Multiple selection is allowed, but OK only checks whether the first row is selected.
        reportList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        reportList.setAutoControl(true);
        reportList.addFocusListener(this);
        // For a nonlinear model the report list is disabled.
        if(solver.model.isNonLinear())
            setReportListEnabled(false);
        ok = new EButton("确定", panel, 0, ey, this);
        ok.addActionListener(this);
        ok.setFocusable(true);
        cancel = new EButton("取消", panel, ex, ey, this);
        cancel.addActionListener(this);
        saveSchemeButton = new EButton("保存方案(S)...", 's', panel, exa, ey, i1, this);
        saveSchemeButton.addActionListener(this);
        radioGroup = new EButtonGroup(new ERadioButton[]{keepResultRadio, restoreRadio}, this, this);
        radioGroup.setSelectIndex(selectedIndex);
        radioGroup.addEButtonGroupListener(this);

        initId = init(rid, i4, i3);
    }


    public void setReportListEnabled(boolean state) {
        reportList.setEnabled(state);
    }


    public void selected(EButtonGroup buttonGroup, int state) {
    }


    public void actionPerformed(ActionEvent event) {
        Object obj;
        if ((obj = event.getSource()) == ok) {
            // The report is shown before the radio choice is applied.
            if (reportList.getSelectedIndex() == 0)
                solver.showReport();
            confirmed = radioGroup.getSelectIndex() == 0;
            // Restore puts the changing cells back to their original values.
            if (!confirmed)
                solver.abortHandler.abort();
            close();
        } else if (obj == cancel) {
            confirmed = false;
            solver.abortHandler.abort();
            close();
        } else if (obj == saveSchemeButton) {
            // This dialog hides itself and hands itself and its initId to the scheme dialog, which
            // shows it again after a save or a cancel.
            setVisible(false);
            SaveSchemeDialog schemeSaverDialog = new SaveSchemeDialog(owner, this, initId, true, solver);
            schemeSaverDialog.show();
        }
    }


    public void valueChanged(ListSelectionEvent listSelectionEvent) {
    }


    @Override
    protected void processWindowEvent(WindowEvent event) {
        super.processWindowEvent(event);
        // The default close handling runs first; any close that OK did not confirm then aborts,
        // which restores the original values just as cancel does.
        if (event.getID() == WindowEvent.WINDOW_CLOSING) {
            if (!confirmed)
                solver.abortHandler.abort();
        }
    }


    public void focusGained(FocusEvent focusEvent) {
    }


    public void focusLost(FocusEvent focusEvent) {
    }
}
