/*
 * Modal dialog for line-number options. It builds one checkbox and two spinners from keys 301 to
 * 303 of the given settings. Only the OK listener writes them back, all three at once, and then
 * closes the dialog.
 */
package app.grid;

import app.print.PageSettings;
import app.ui.CommonMetrics;

import emo.ebeans.EButton;
import emo.ebeans.ECheckBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ESpinner;
import emo.ebeans.UIConstants;

/**
 * Line numbers: whether to add line numbers (301), start number (302) and count by (303).
 */
class LineNumberDialog extends EDialog {
    /**
     * Shared by all instances: each init call receives the id from the previous call and returns
     * the one stored for the next.
     */
    private static int dialogId;

    LineNumberDialog(PrintSetupDialog host, PageSettings settings) {
        super(host, true);
        setTitle("行号");
        ECheckBox on = new ECheckBox("添加行号(L)", settings.getInt(301) == 1, 'L', this);
        on.added(panel, 0, 0);
        // A stored value below 1, such as 0 for a key never set, starts the spinner at 1. The same
        // applies to the interval spinner below.
        ESpinner start = new ESpinner(Math.max(1, settings.getInt(302)), 1, UIConstants.DPIAdjust(70), 0, null, null);
        start.added(panel, 0, CommonMetrics.ITEM_SPACING + 4, new ELabel("起始编号(A):", 'A'), UIConstants.DPIAdjust(90), this);
        ESpinner step = new ESpinner(Math.max(1, settings.getInt(303)), 1, UIConstants.DPIAdjust(70), 0, null, null);
        step.added(panel, 0, CommonMetrics.ITEM_SPACING * 2 + 8, new ELabel("行号间隔(B):", 'B'), UIConstants.DPIAdjust(90), this);
        int width = UIConstants.DPIAdjust(200), y = CommonMetrics.ITEM_SPACING * 3 + 16;
        ok = new EButton("确定", panel, width - CommonMetrics.TOOLBAR_BUTTON_SIZE * 2 - CommonMetrics.THIN_BORDER, y, this);
        ok.addActionListener(e -> {
            // The checkbox is stored as 1 or 0, matching the == 1 test used when the dialog is
            // built.
            settings.setInt(301, on.isSelected() ? 1 : 0);
            settings.setInt(302, (int) start.getValue());
            settings.setInt(303, (int) step.getValue());
            close();
        });
        cancel = new EButton("取消", panel, width - CommonMetrics.TOOLBAR_BUTTON_SIZE, y, this);
        dialogId = init(dialogId, width, y + CommonMetrics.ICON_SIZE_SMALL);
        show();
    }
}
