/*
 * Holds int layout sizes for a panel and for the export dialog, most of them results of
 * UIConstants.DPIAdjust and one taken from CommonMetrics. The initializers call methods, so these
 * fields are not compile-time constants. They are computed once, when the interface is first
 * initialized, and cannot serve as switch case labels.
 */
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
     * Follows FIELD_AREA_WIDTH and PANEL_LABEL_WIDTH, both declared above it. If those two are 310
     * and 90, this is 220.
     */
    int FIELD_WIDTH_TRIMMED = FIELD_AREA_WIDTH - PANEL_LABEL_WIDTH;
    int ROW_HEIGHT = UIConstants.DPIAdjust(100);
    int BOX_WIDTH = UIConstants.DPIAdjust(360);
    int BUTTON_WIDTH_SMALL = UIConstants.DPIAdjust(80);
    int HALF_PANEL_WIDTH = UIConstants.DPIAdjust(190);

    // Extra constants read by the export dialog
    int LEFT_MARGIN = UIConstants.DPIAdjust(0);
    int TOP_MARGIN = UIConstants.DPIAdjust(4);
    int TOP_Y = UIConstants.DPIAdjust(4);
    int INDENT = UIConstants.DPIAdjust(20);
    int CHECKBOX_INDENT = UIConstants.DPIAdjust(20);
    int TITLE_INDENT = UIConstants.DPIAdjust(24);
    int BOTTOM_GAP = UIConstants.DPIAdjust(6);
    int PASSWORD_WIDTH = UIConstants.DPIAdjust(150);
    /** Progress dialog: message row, progress bar and buttons */
    int DIALOG_WIDTH = UIConstants.DPIAdjust(320);
    int DIALOG_HEIGHT = UIConstants.DPIAdjust(84);
    /** Compact mode panel height: title, path row and button row */
    int PANEL_HEIGHT = UIConstants.DPIAdjust(112);
    /** Full mode tab height */
    int TAB_HEIGHT = UIConstants.DPIAdjust(360);
    int ADVANCED_HEIGHT = UIConstants.DPIAdjust(200);
    int SECURITY_HEIGHT = UIConstants.DPIAdjust(150);
    int CONTENT_HEIGHT = UIConstants.DPIAdjust(120);
}
