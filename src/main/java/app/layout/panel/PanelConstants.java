package app.layout.panel;

import emo.ebeans.UIConstants;

import app.ui.CommonMetrics;

/**
 * 按 DPI 缩放的面板尺寸常量。
 */
public interface PanelConstants {
    int PANEL_WIDTH = UIConstants.DPIAdjust(410);
    int PANEL_LABEL_WIDTH = UIConstants.DPIAdjust(90);
    int FIELD_AREA_WIDTH = UIConstants.DPIAdjust(310);
    int LIST_WIDTH = UIConstants.DPIAdjust(250);
    int ZERO_OFFSET = UIConstants.DPIAdjust(0);
    int PANEL_BORDER = CommonMetrics.HALF_BORDER;
    int PANEL_TOP_OFFSET = UIConstants.DPIAdjust(0);
    int PANEL_TOP_GAP = UIConstants.DPIAdjust(10);
    /**
     * Must follow both of its terms, since interface fields initialize in textual order. If
     * DPIAdjust returns its argument: 310 - 90 = 220.
     */
    int FIELD_WIDTH_TRIMMED = FIELD_AREA_WIDTH - PANEL_LABEL_WIDTH;
    int ROW_HEIGHT = UIConstants.DPIAdjust(100);
    int BOX_WIDTH = UIConstants.DPIAdjust(360);
    int BUTTON_WIDTH_SMALL = UIConstants.DPIAdjust(80);
    int HALF_PANEL_WIDTH = UIConstants.DPIAdjust(190);

}
