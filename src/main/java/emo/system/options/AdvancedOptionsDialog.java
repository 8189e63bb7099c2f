/*
 * Modal dialog that edits a start page and an end page. The spinners are seeded from the options
 * dialog's pending values or, if there are none, from the settings. OK checks that start is not
 * greater than end and hands the pair back to the options dialog; this dialog writes nothing
 * itself.
 */
package emo.system.options;

import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ESpinner;
import emo.system.AppContext2;
import emo.system.MessageBox;

import app.ui.CommonMetrics;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "高级" of the security options: page range (start page, end page) protected by the content master password. On OK
 * passed to the options dialog; the options page writes it to the document when the options dialog is confirmed.
 */
public class AdvancedOptionsDialog extends EDialog implements ActionListener {
    /**
     * The field is static, so the id returned by init is reused by every later instance of this
     * dialog.
     */
    private static int initId;

    private final OptionDialog options;

    private final ESpinner startSpinner, endSpinner;

    public AdvancedOptionsDialog(EDialog owner, AppContext2 context) {
        super(owner, true);
        setTitle("高级");
        // owner must be an OptionDialog; any other EDialog throws ClassCastException here.
        options = (OptionDialog) owner;
        int[] range = options.getAdvancedValues();
        // A null result means there is no pending edit, so the current settings seed both
        // spinners.
        if (range == null) {
            range = new int[] {context.getSettings().getRangeStart(context, options.settings),
                context.getSettings().getRangeEnd(context, options.settings)};
        }
        // lw is the width of the label column; w is the content width, four toolbar-button units
        // in all.
        int lw = CommonMetrics.TOOLBAR_BUTTON_SIZE * 2, w = lw + CommonMetrics.TOOLBAR_BUTTON_SIZE * 2;
        new ELabel("保护的页范围").added(panel, 0, 0);
        startSpinner = new ESpinner(range[0], 1, CommonMetrics.TOOLBAR_BUTTON_SIZE);
        // Both spinners accept 1 to 32767. A start after the end is not prevented here; it is
        // caught on OK.
        startSpinner.setLimit(1, 32767, true, false, 1);
        startSpinner.enableCheck();
        startSpinner.added(panel, CommonMetrics.GAP, CommonMetrics.ROW_HEIGHT + CommonMetrics.GAP, new ELabel("起始页(S):", 'S'), lw, this);
        endSpinner = new ESpinner(range[1], 1, CommonMetrics.TOOLBAR_BUTTON_SIZE);
        endSpinner.setLimit(1, 32767, true, false, 1);
        endSpinner.enableCheck();
        endSpinner.added(panel, CommonMetrics.GAP, (CommonMetrics.ROW_HEIGHT + CommonMetrics.GAP) * 2, new ELabel("终止页(E):", 'E'), lw, this);
        int y = (CommonMetrics.ROW_HEIGHT + CommonMetrics.GAP) * 3 + CommonMetrics.GAP;
        ok = new EButton("确定", panel, w - 2 * CommonMetrics.TOOLBAR_BUTTON_SIZE - CommonMetrics.GAP, y, this);
        cancel = new EButton("取消", panel, w - CommonMetrics.TOOLBAR_BUTTON_SIZE, y, this);
        ok.addActionListener(this);
        initId = init(initId, w, y + CommonMetrics.BUTTON_HEIGHT);
    }

    public void actionPerformed(ActionEvent e) {
        int start = (int) startSpinner.getValue(), end = (int) endSpinner.getValue();
        // Equal pages are allowed. For example, start 5 and end 3 show message w10327 with "5-3",
        // move focus to the end spinner and keep the dialog open.
        if (start > end) {
            MessageBox.showMessageWithArgs(this, "w10327", start + "-" + end, "");
            endSpinner.requestFocus();
            return;
        }
        // A new array is built on each OK, so the options dialog holds its own pair.
        options.setAdvancedValues(new int[] {start, end});
        close();
    }
}
