/*
 * Pixel sizes for a dialog's list, scrollbar, side panel, icons, swatches and preview. Most are
 * raw values scaled once by DPIAdjust, and a few are derived from other constants.
 */
package layout.dialog;

import emo.ebeans.UIConstants;

/**
 * 配色方案对话框的布局常量
 */
public interface LayoutMetrics {
    int MARGIN = UIConstants.DPIAdjust(10);
    int LEFT = UIConstants.DPIAdjust(10);
    int TOP = UIConstants.DPIAdjust(20);
    int ROW_HEIGHT = UIConstants.DPIAdjust(20);
    int LIST_WIDTH = UIConstants.DPIAdjust(200);
    int LIST_HEIGHT = UIConstants.DPIAdjust(180);
    int SCROLLBAR_THICKNESS = UIConstants.DPIAdjust(17);
    /**
     * Aliases TOP, so it holds TOP's already scaled value and moves with it.
     */
    int SCROLLBAR_X = TOP;
    int SIDE_PANEL_WIDTH = UIConstants.DPIAdjust(170);
    int SIDE_PANEL_MARGIN = UIConstants.DPIAdjust(10);
    int BUTTON_PADDING = UIConstants.DPIAdjust(10);
    int ICON_X = UIConstants.DPIAdjust(0);
    int ICON_WIDTH = UIConstants.DPIAdjust(32);
    int ICON_HEIGHT = UIConstants.DPIAdjust(32);
    int COLUMN_WIDTH = UIConstants.DPIAdjust(220);
    int LABEL_WIDTH = UIConstants.DPIAdjust(120);
    int SWATCH_WIDTH = UIConstants.DPIAdjust(40);
    /** 色样表比 4 行高出的部分：12 行在一起 */
    int SWATCH_HEIGHT = 8 * ROW_HEIGHT;
    int CHANGE_BUTTON_WIDTH = UIConstants.DPIAdjust(110);
    int MIN_BUTTON_WIDTH = UIConstants.DPIAdjust(110);
    int MIN_ADD_BUTTON_WIDTH = UIConstants.DPIAdjust(150);
    int PREVIEW_WIDTH = UIConstants.DPIAdjust(160);
    int PREVIEW_HEIGHT = UIConstants.DPIAdjust(120);
}
