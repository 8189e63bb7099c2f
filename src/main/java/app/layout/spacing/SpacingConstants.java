package app.layout.spacing;

import emo.ebeans.UIConstants;

import app.ui.CommonMetrics;

/**
 * 按 DPI 缩放的间距与尺寸常量。
 */
public interface SpacingConstants {
    int SPACING_TINY = UIConstants.DPIAdjust(3);
    int SPACING_SMALL = UIConstants.DPIAdjust(6);
    int SPACING_MEDIUM_SMALL = UIConstants.DPIAdjust(12);
    int SPACING_MEDIUM = UIConstants.DPIAdjust(10);
    int SPACING_LARGE = UIConstants.DPIAdjust(20);
    int SPACING_XLARGE = UIConstants.DPIAdjust(60);
    int SPACING_HUGE = UIConstants.DPIAdjust(50);

    int PANEL_HEIGHT = UIConstants.DPIAdjust(395);
    /**
     * This is a scaled 358, plus CommonMetrics.HALF_BORDER, minus a scaled 1. DIALOG_HEIGHT_C uses
     * the same form and differs only in its base of 378.
     */
    int DIALOG_HEIGHT_A = UIConstants.DPIAdjust(358) + CommonMetrics.HALF_BORDER - UIConstants.DPIAdjust(1);
    int PANEL_HEIGHT_B = UIConstants.DPIAdjust(380);
    int SMALL_GAP = UIConstants.DPIAdjust(15);
    int DIALOG_HEIGHT_C = UIConstants.DPIAdjust(378) + CommonMetrics.HALF_BORDER - UIConstants.DPIAdjust(1);
    int BUTTON_GAP = UIConstants.DPIAdjust(50);
    int LABEL_OFFSET = UIConstants.DPIAdjust(40);
    int FIELD_OFFSET = UIConstants.DPIAdjust(315);
    int MARGIN_SMALL = UIConstants.DPIAdjust(30);
}
