/*
 * Table, column and header widths and spans; most are independent adjusted bases, and a few derive
 * from the toolbar button size, the small icon size or TABLE_WIDTH_C.
 */
package app.ui.layout;

import static app.ui.CommonMetrics.*;

import emo.ebeans.UIConstants;

/**
 * 表格布局常量
 */
public interface TableLayout {
    int TABLE_WIDTH_A = UIConstants.DPIAdjust(272);
    int TABLE_WIDTH_B = UIConstants.DPIAdjust(180);
    int TABLE_WIDTH_C = UIConstants.DPIAdjust(120);
    /**
     * With bases before DPIAdjust, column A is 74 + 6 = 80 and column B is 22 × 9 = 198.
     */
    int TABLE_COLUMN_A = TOOLBAR_BUTTON_SIZE + UIConstants.DPIAdjust(6);
    int TABLE_COLUMN_B = ICON_SIZE_SMALL * 9;
    int TABLE_CELL_PADDING = UIConstants.DPIAdjust(13);
    int TABLE_ROW_GAP = UIConstants.DPIAdjust(50);
    /**
     * Both header widths follow TABLE_WIDTH_C, at base values 120 + 40 = 160 and 120 + 80 = 200,
     * so resizing TABLE_WIDTH_C shifts both by the same amount.
     */
    int TABLE_HEADER_A = TABLE_WIDTH_C + UIConstants.DPIAdjust(40);
    int TABLE_HEADER_B = TABLE_WIDTH_C + UIConstants.DPIAdjust(80);
    int TABLE_BODY_HEIGHT = UIConstants.DPIAdjust(195);
    int TABLE_BORDER = UIConstants.DPIAdjust(15);
    int TABLE_INSET = UIConstants.DPIAdjust(3);
    int TABLE_LEFT_WIDTH = UIConstants.DPIAdjust(310);
    int TABLE_RIGHT_WIDTH = UIConstants.DPIAdjust(230);
    int TABLE_STEP = UIConstants.DPIAdjust(10);
    int TABLE_MAX_WIDTH = UIConstants.DPIAdjust(500);
    int TABLE_MIN_WIDTH = UIConstants.DPIAdjust(180);
    int TABLE_SPAN_A = UIConstants.DPIAdjust(400);
    int TABLE_SPAN_B = UIConstants.DPIAdjust(70);
    int TABLE_SPAN_C = UIConstants.DPIAdjust(100);
    /**
     * Spans D and E share base 10 but are separate fields, so editing one leaves the other.
     */
    int TABLE_SPAN_D = UIConstants.DPIAdjust(10);
    int TABLE_SPAN_E = UIConstants.DPIAdjust(10);
    int TABLE_SPAN_F = UIConstants.DPIAdjust(130);
    int TABLE_SPAN_G = UIConstants.DPIAdjust(220);
    int TABLE_SPAN_H = UIConstants.DPIAdjust(80);
    int TABLE_SPAN_I = UIConstants.DPIAdjust(360);
    int TABLE_SPAN_J = UIConstants.DPIAdjust(140);
    int TABLE_SPAN_K = UIConstants.DPIAdjust(110);
    int TABLE_SPAN_L = UIConstants.DPIAdjust(260);

}
