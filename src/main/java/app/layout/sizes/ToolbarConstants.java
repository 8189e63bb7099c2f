/*
 * Holds toolbar and page-setup sizes. Most are UIConstants.DPIAdjust results, and a few add to or
 * subtract from other fields or CommonMetrics values. All are fixed once the interface is
 * initialized.
 */
package app.layout.sizes;

import emo.ebeans.UIConstants;

import app.ui.CommonMetrics;

/**
 * 按 DPI 缩放的工具栏尺寸常量。
 */
public interface ToolbarConstants {

    int TOOLBAR_HEIGHT_A = UIConstants.DPIAdjust(40);
    int TOOLBAR_ICON_AREA = UIConstants.DPIAdjust(36);
    int TOOLBAR_PANEL_A = UIConstants.DPIAdjust(135);
    int TOOLBAR_PANEL_B = UIConstants.DPIAdjust(100);
    /**
     * Adds an adjusted 30 to TOOLBAR_PANEL_B, so it follows that field. A value of 100 gives 130.
     */
    int TOOLBAR_PANEL_C = TOOLBAR_PANEL_B + UIConstants.DPIAdjust(30);
    int TOOLBAR_WIDTH_A = UIConstants.DPIAdjust(220);
    int TOOLBAR_GAP_A = UIConstants.DPIAdjust(60);
    int TOOLBAR_GAP_B = UIConstants.DPIAdjust(90);
    /**
     * TOOLBAR_GAP_B plus one CommonMetrics line offset.
     */
    int TOOLBAR_GAP_C = TOOLBAR_GAP_B + CommonMetrics.LINE_OFFSET;
    int TOOLBAR_WIDTH_B = UIConstants.DPIAdjust(219);
    int TOOLBAR_WIDTH_C = UIConstants.DPIAdjust(385);
    /**
     * TOOLBAR_WIDTH_C plus an adjusted 20. A value of 385 gives 405.
     */
    int TOOLBAR_WIDTH_D = TOOLBAR_WIDTH_C + UIConstants.DPIAdjust(20);
    int TOOLBAR_WIDTH_E = UIConstants.DPIAdjust(350);

    int TOOLBAR_HEIGHT_B = UIConstants.DPIAdjust(103);
    int TOOLBAR_HEIGHT_C = UIConstants.DPIAdjust(160);
    /**
     * Five item spacings and eight minimum borders, taken only from CommonMetrics with no
     * DPIAdjust call of its own.
     */
    int TOOLBAR_TOTAL = CommonMetrics.ITEM_SPACING * 5 + CommonMetrics.MIN_BORDER * 8;
    /**
     * TOOLBAR_HEIGHT_B less an adjusted 20. A value of 103 gives 83.
     */
    int TOOLBAR_HEIGHT_D = TOOLBAR_HEIGHT_B - UIConstants.DPIAdjust(20);
    int TOOLBAR_HEIGHT_E = UIConstants.DPIAdjust(160);

    int TOOLBAR_SIZE_A = UIConstants.DPIAdjust(40);
    int TOOLBAR_SIZE_B = UIConstants.DPIAdjust(90);
    int TOOLBAR_SIZE_C = UIConstants.DPIAdjust(200);
    int TOOLBAR_SIZE_D = UIConstants.DPIAdjust(150);
    /**
     * TOOLBAR_SIZE_B plus TOOLBAR_SIZE_C, less one line offset and TOOLBAR_SIZE_D. Values of 90,
     * 200 and 150 give 140 less the line offset.
     */
    int TOOLBAR_SIZE_E = TOOLBAR_SIZE_B + TOOLBAR_SIZE_C - CommonMetrics.LINE_OFFSET - TOOLBAR_SIZE_D;

    int TOOLBAR_OFFSET_A = UIConstants.DPIAdjust(50);
    int TOOLBAR_OFFSET_B = UIConstants.DPIAdjust(110);
    int TOOLBAR_OFFSET_C = UIConstants.DPIAdjust(170);
    int TOOLBAR_OFFSET_D = UIConstants.DPIAdjust(60);
    int TOOLBAR_OFFSET_E = UIConstants.DPIAdjust(140);
    int TOOLBAR_OFFSET_F = UIConstants.DPIAdjust(130);
    int TOOLBAR_OFFSET_G = UIConstants.DPIAdjust(80);
    int TOOLBAR_OFFSET_H = UIConstants.DPIAdjust(100);
    int TOOLBAR_OFFSET_I = UIConstants.DPIAdjust(70);
    int TOOLBAR_OFFSET_J = UIConstants.DPIAdjust(110);
    int TOOLBAR_OFFSET_K = UIConstants.DPIAdjust(100);

    /**
     * Copies CommonMetrics.TOOLBAR_BUTTON_SIZE under this interface's name.
     */
    int TOOLBAR_BUTTON_SIZE_REF = CommonMetrics.TOOLBAR_BUTTON_SIZE;

    int TOOLBAR_LIST_A = UIConstants.DPIAdjust( 200);
    int TOOLBAR_LIST_B = UIConstants.DPIAdjust( 180);
    int TOOLBAR_LIST_C = UIConstants.DPIAdjust( 200);
    int TOOLBAR_LIST_D = UIConstants.DPIAdjust( 300);
    int TOOLBAR_LIST_E = UIConstants.DPIAdjust( 100);
    /**
     * Toolbar button size plus an adjusted 20.
     */
    int TOOLBAR_LIST_F = CommonMetrics.TOOLBAR_BUTTON_SIZE + UIConstants.DPIAdjust( 20);
    int TOOLBAR_LIST_G = UIConstants.DPIAdjust( 53);
    int TOOLBAR_LIST_H = UIConstants.DPIAdjust( 20);
    int TOOLBAR_LIST_I = UIConstants.DPIAdjust( 350);
    int TOOLBAR_LIST_J = UIConstants.DPIAdjust( 85);
    int TOOLBAR_LIST_K = UIConstants.DPIAdjust( 212);
    int TOOLBAR_LIST_L = UIConstants.DPIAdjust( 78);
    int TOOLBAR_LIST_M = UIConstants.DPIAdjust( 2);
    int TOOLBAR_LIST_N = UIConstants.DPIAdjust( 16);
    int TOOLBAR_LIST_O = UIConstants.DPIAdjust( 4);

    // Extra constants read by the page setup and sheet print tabs
    int DIALOG_WIDTH = UIConstants.DPIAdjust(420);
    int TAB_HEIGHT = UIConstants.DPIAdjust(330);
    int SIDE_MARGIN = UIConstants.DPIAdjust(154);
    int PANEL_WIDTH = UIConstants.DPIAdjust(400);
    int PANEL_HEIGHT = UIConstants.DPIAdjust(300);
    int TITLE_WIDTH = UIConstants.DPIAdjust(396);
    int LABEL_WIDTH = UIConstants.DPIAdjust(90);
    int COMBO_WIDTH = UIConstants.DPIAdjust(120);
    int COLUMN_GAP = UIConstants.DPIAdjust(10);
    int APPLY_COMBO_WIDTH = UIConstants.DPIAdjust(150);
    int PREVIEW_WIDTH = UIConstants.DPIAdjust(150);
    int PREVIEW_HEIGHT = UIConstants.DPIAdjust(120);
    int SPINNER_WIDTH = UIConstants.DPIAdjust(60);
    int PRINT_AREA_LABEL_WIDTH = UIConstants.DPIAdjust(100);
    int PRINT_AREA_WIDTH = UIConstants.DPIAdjust(280);
    int TITLE_RANGE_LABEL_WIDTH = UIConstants.DPIAdjust(100);
    int TITLE_RANGE_WIDTH = UIConstants.DPIAdjust(280);
    int COMBO_X = UIConstants.DPIAdjust(140);
    int COMMENT_LABEL_WIDTH = UIConstants.DPIAdjust(130);
    int COMMENT_COMBO_WIDTH = UIConstants.DPIAdjust(120);
    int ERROR_LABEL_WIDTH = UIConstants.DPIAdjust(130);
    int ERROR_COMBO_WIDTH = UIConstants.DPIAdjust(120);
    int ALIGN_LABEL_WIDTH = UIConstants.DPIAdjust(90);
    int ALIGN_COMBO_WIDTH = UIConstants.DPIAdjust(90);
    int ORDER_ICON_OFFSET = UIConstants.DPIAdjust(110);
    int ICON_WIDTH = UIConstants.DPIAdjust(32);
    int ICON_HEIGHT = UIConstants.DPIAdjust(48);
}
