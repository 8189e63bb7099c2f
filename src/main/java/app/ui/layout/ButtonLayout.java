/*
 * Button sizes and offsets built from literal bases through UIConstants.DPIAdjust and from
 * CommonMetrics icon and toolbar sizes; its own BUTTON_GAP, BUTTON_WIDTH and BUTTON_HEIGHT hide
 * the same-named CommonMetrics constants here.
 */
package app.ui.layout;

import static app.ui.CommonMetrics.*;

import emo.ebeans.UIConstants;

/**
 * 按钮布局常量
 */
public interface ButtonLayout {
    int BUTTON_MARGIN_A = UIConstants.DPIAdjust(3);
    int BUTTON_MARGIN_B = UIConstants.DPIAdjust(5);
    int BUTTON_GAP = UIConstants.DPIAdjust(5);
    int BUTTON_ROW_WIDTH = UIConstants.DPIAdjust(387);
    int BUTTON_SPAN = BUTTON_MARGIN_B + BUTTON_MARGIN_A + ICON_SIZE_SMALL * 13 + 0;
    int BUTTON_WIDTH = UIConstants.DPIAdjust(15);
    int BUTTON_OFFSET_A = TOOLBAR_BUTTON_SIZE * 3 - UIConstants.DPIAdjust(25);
    int BUTTON_OFFSET_B = BUTTON_ROW_WIDTH - UIConstants.DPIAdjust(35);
    int BUTTON_PADDING = UIConstants.DPIAdjust(20);
    int BUTTON_HEIGHT = UIConstants.DPIAdjust(20);
    int BUTTON_MIN_WIDTH = UIConstants.DPIAdjust(50);
    /**
     * Multiplication runs before integer division, so base 74 gives 74 × 3 / 2 = 111, with any
     * remainder dropped.
     */
    int BUTTON_SPAN_ALT = BUTTON_ROW_WIDTH - UIConstants.DPIAdjust(40) - TOOLBAR_BUTTON_SIZE * 3 / 2;
    int BUTTON_INSET = UIConstants.DPIAdjust(25);
    int BUTTON_LEFT_INSET = UIConstants.DPIAdjust(20) + 0;
}
