/*
 * Asks whether a range with several rows and columns becomes custom lists by row or by column. The
 * constructor only lays out the controls; showDialog displays the dialog and, once it closes,
 * returns mode, which actionPerformed copies from the radio group's selected index.
 */
package emo.system.options;

import emo.ebeans.EButton;
import emo.ebeans.EButtonGroup;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ERadioButton;

import app.ui.CommonMetrics;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * When importing custom lists from a range of several rows and columns, chooses whether lists go by row or by column.
 */
public class RangeOptionDialog extends EDialog implements ActionListener {
    private static int initId;

    private final EButtonGroup group;

    /**
     * Stays -1 unless an action reaches actionPerformed, so closing without one reports cancel.
     */
    private int mode = -1;

    public RangeOptionDialog(EDialog owner, boolean modal) {
        super(owner, modal);
        setTitle("导入序列");
        int w = CommonMetrics.TOOLBAR_BUTTON_SIZE * 3;
        new ELabel("导入的区域有多行多列，序列按：").added(panel, 0, 0);
        ERadioButton rows = new ERadioButton("行(R)", false, 'R');
        rows.added(panel, CommonMetrics.GAP, CommonMetrics.ROW_HEIGHT);
        ERadioButton cols = new ERadioButton("列(C)", true, 'C');
        cols.added(panel, CommonMetrics.GAP, CommonMetrics.ROW_HEIGHT * 2);
        group = new EButtonGroup(new ERadioButton[] {rows, cols}, this, null);
        // Column (index 1) is preselected, matching the initial state of the cols button.
        group.setSelectIndex(1);
        int y = CommonMetrics.ROW_HEIGHT * 3 + CommonMetrics.GAP;
        ok = new EButton("确定", panel, w - 2 * CommonMetrics.TOOLBAR_BUTTON_SIZE - CommonMetrics.GAP, y, this);
        cancel = new EButton("取消", panel, w - CommonMetrics.TOOLBAR_BUTTON_SIZE, y, this);
        ok.addActionListener(this);
        initId = init(initId, w, y + CommonMetrics.BUTTON_HEIGHT);
    }

    public void actionPerformed(ActionEvent e) {
        mode = group.getSelectIndex();
        close();
    }

    /**
     * Shows the dialog; returns 0 by row, 1 by column, -1 on cancel.
     */
    public int showDialog() {
        show();
        return mode;
    }
}
