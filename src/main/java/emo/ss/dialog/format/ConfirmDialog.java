/*
 * Asks the user to confirm breaking links, showing two fixed lines of text and a break-link button
 * and a cancel button on one row. Pressing break-link closes the dialog, and confirmed() then
 * reports isOK. The static dialogId is passed to init and replaced by its result, so all instances
 * share it.
 */
package emo.ss.dialog.format;

import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.UIConstants;

import java.awt.Frame;

import emo.ss.dialog.format.LayoutConstants.CommonMetrics;

/**
 * Confirmation before breaking links: formulas and external references become their current values; cannot be undone.
 */
class ConfirmDialog extends EDialog {
    private static int dialogId;

    ConfirmDialog(Frame frame, boolean modal) {
        super(frame, modal);
        setTitle("断开链接");
        int width = UIConstants.DPIAdjust(320);
        new ELabel("断开链接会将链接的单元格永久转换为现有的值，").added(panel, 0, 0);
        new ELabel("此操作不能撤销。确实要断开链接吗？").added(panel, 0, CommonMetrics.ITEM_SPACING);
        int y = CommonMetrics.ITEM_SPACING * 2 + CommonMetrics.TAB_GAP;
        // The break-link button is 20 DPI-adjusted pixels wider than a toolbar button and ends
        // THIN_BORDER pixels before the cancel button, which starts one toolbar size from the
        // right edge.
        ok = new EButton("断开链接(B)", 'B', panel, width - CommonMetrics.TOOLBAR_BUTTON_SIZE * 2 - CommonMetrics.THIN_BORDER
            - UIConstants.DPIAdjust(20), y, CommonMetrics.TOOLBAR_BUTTON_SIZE + UIConstants.DPIAdjust(20), this);
        ok.addActionListener(e -> close());
        cancel = new EButton("取消", panel, width - CommonMetrics.TOOLBAR_BUTTON_SIZE, y, this);
        dialogId = init(dialogId, width, y + CommonMetrics.ICON_SIZE_SMALL);
    }

    /**
     * Whether break link was pressed.
     */
    boolean confirmed() {
        return isOK();
    }
}
