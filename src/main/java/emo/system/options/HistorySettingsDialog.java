/*
 * Modal dialog of three check boxes, each enabling its own spinner: days of history kept when
 * clearing, recent-list entries kept when clearing, and days history is kept. The constructor
 * builds, lays out and shows the dialog, and the caller then reads the choices through the
 * getters. Nothing is stored from here.
 */
package emo.system.options;

import emo.ebeans.EButton;
import emo.ebeans.ECheckBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ESpinner;
import emo.system.AppContext2;

import app.ui.CommonMetrics;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * History settings: clear history (keeping the last days), clear the recently opened document list (keeping the first
 * ones), days history is kept. Shown modal when constructed; the options page writes settings from these choices on OK.
 */
public class HistorySettingsDialog extends EDialog implements ActionListener {
    private static int initId;

    private final ECheckBox clearHistoryBox, clearRecentBox, keepHistoryBox;

    private final ESpinner clearHistorySpinner, clearRecentSpinner, keepHistorySpinner;

    public HistorySettingsDialog(AppContext2 context, EDialog owner) {
        super(owner, true);
        setTitle("历史记录设置");
        // x is the spinner column, four toolbar units in, and w adds two more units for the
        // buttons' right edge. y grows by one row per line.
        int x = CommonMetrics.TOOLBAR_BUTTON_SIZE * 4, w = x + CommonMetrics.TOOLBAR_BUTTON_SIZE * 2, y = 0;
        clearHistoryBox = new ECheckBox("清空历史记录，保留最近的天数(H):", false, 'H', this, this);
        clearHistoryBox.added(panel, 0, y);
        clearHistorySpinner = spinner(0, 365, 0, x, y);
        y += CommonMetrics.ROW_HEIGHT + CommonMetrics.GAP;
        clearRecentBox = new ECheckBox("清空最近打开的文档名单，保留前(R):", false, 'R', this, this);
        clearRecentBox.added(panel, 0, y);
        clearRecentSpinner = spinner(0, 50, 0, x, y);
        y += CommonMetrics.ROW_HEIGHT + CommonMetrics.GAP;
        keepHistoryBox = new ECheckBox("历史记录保留的天数(K):", false, 'K', this, this);
        keepHistoryBox.added(panel, 0, y);
        // This spinner is seeded from the stored keep days for this program's history key; the
        // other two start at 0.
        keepHistorySpinner = spinner(1, 365, context.getSettings().getKeepHistory(context.getHistoryKey()), x, y);
        y += CommonMetrics.ROW_HEIGHT + CommonMetrics.GAP * 2;
        ok = new EButton("确定", panel, w - 2 * CommonMetrics.TOOLBAR_BUTTON_SIZE - CommonMetrics.GAP, y, this);
        cancel = new EButton("取消", panel, w - CommonMetrics.TOOLBAR_BUTTON_SIZE, y, this);
        ok.addActionListener(this);
        initId = init(initId, w, y + CommonMetrics.BUTTON_HEIGHT);
        show();
    }

    /**
     * Builds a spinner limited to min..max that starts disabled, since every check box starts
     * unchecked.
     */
    private ESpinner spinner(int min, int max, int value, int x, int y) {
        ESpinner s = new ESpinner(value, 1, CommonMetrics.TOOLBAR_BUTTON_SIZE);
        s.setLimit(min, max, true, false, value);
        s.enableCheck();
        s.setEnabled(false);
        s.added(panel, x, y);
        return s;
    }

    /**
     * Handles both the check box toggles and OK. OK closes the dialog, and every event then brings
     * each spinner's enabled state back in line with its box.
     */
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        if (src == ok) {
            close();
        }
        clearHistorySpinner.setEnabled(clearHistoryBox.isSelected());
        clearRecentSpinner.setEnabled(clearRecentBox.isSelected());
        keepHistorySpinner.setEnabled(keepHistoryBox.isSelected());
    }

    public boolean isClearHistory() {
        return clearHistoryBox.isSelected();
    }

    public boolean isClearRecent() {
        return clearRecentBox.isSelected();
    }

    public boolean isKeepHistory() {
        return keepHistoryBox.isSelected();
    }

    /** Recent days kept when clearing history. */
    public int getClearHistoryValue() {
        // The value is read even when the box is unchecked, so it may be the initial 0 or the last
        // value entered.
        return (int) clearHistorySpinner.getValue();
    }

    /** Documents kept at the top when clearing the recently opened list. */
    public int getClearRecentValue() {
        return (int) clearRecentSpinner.getValue();
    }

    /** Days history is kept. */
    public int getKeepHistoryValue() {
        return (int) keepHistorySpinner.getValue();
    }
}
