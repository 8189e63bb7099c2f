/*
 * Dialog widths, column offsets and row positions, built as chains where each value adds
 * CommonMetrics spacings, border widths or icon sizes to an earlier value, so changing a base such
 * as ITEM_SPACING or DIALOG_BORDER shifts everything derived from it.
 */
package app.ui.layout;

import static app.ui.CommonMetrics.*;

import emo.ebeans.UIConstants;

/**
 * 对话框布局常量
 */
public interface DialogLayout {
    int DIALOG_WIDTH = UIConstants.DPIAdjust(120);
    int DIALOG_HEIGHT = UIConstants.DPIAdjust(270);
    int DIALOG_BORDER = UIConstants.DPIAdjust(5);
    int DIALOG_TITLE_HEIGHT = UIConstants.DPIAdjust(110);
    int DIALOG_CONTENT_TOP = DIALOG_TITLE_HEIGHT + UIConstants.DPIAdjust(6);
    int DIALOG_CONTENT_BOTTOM = DIALOG_HEIGHT + UIConstants.DPIAdjust(6);
    int DIALOG_BUTTON_GAP_A = UIConstants.DPIAdjust(10);
    int DIALOG_BUTTON_GAP_B = UIConstants.DPIAdjust(20);
    int DIALOG_PADDING_A = UIConstants.DPIAdjust(10);
    int DIALOG_FOOTER_HEIGHT = DIALOG_BUTTON_GAP_B + ROW_SPACING_B;
    int DIALOG_MIN_WIDTH = UIConstants.DPIAdjust(180);
    int DIALOG_LABEL_WIDTH = ROW_SPACING_C + ITEM_SPACING + DIALOG_BORDER;
    /**
     * With bases before DPIAdjust, the label width is 20 + 20 + 5 = 45 and this offset is 45 + 20
     * + 20 + 5 = 90.
     */
    int DIALOG_FIELD_OFFSET = DIALOG_LABEL_WIDTH + ROW_SPACING_C + ITEM_SPACING + DIALOG_BORDER;
    int DIALOG_FIELD_SPAN = DIALOG_LABEL_WIDTH + ITEM_SPACING;
    int DIALOG_COLUMN_A = DIALOG_FIELD_OFFSET + ITEM_SPACING;
    int DIALOG_COLUMN_B = DIALOG_COLUMN_A + ICON_SIZE_SMALL + THIN_BORDER;
    int DIALOG_COLUMN_C = ICON_SIZE_SMALL * 2 + THIN_BORDER;
    /**
     * Rows chain A to C to E, so any change to DIALOG_ROW_A also moves DIALOG_ROW_C, DIALOG_ROW_D
     * and DIALOG_ROW_E.
     */
    int DIALOG_ROW_A = DIALOG_FIELD_OFFSET + DIALOG_COLUMN_C + 2 * DIALOG_BORDER + 2 * HALF_BORDER;
    int DIALOG_ROW_B = ROW_SPACING_B * 3 + HALF_BORDER;
    int DIALOG_ROW_C = DIALOG_ROW_A + DIALOG_ROW_B + DIALOG_BORDER;
    int DIALOG_ROW_D = DIALOG_ROW_A + DIALOG_BUTTON_GAP_B;
    int DIALOG_ROW_E = DIALOG_ROW_C + ICON_SIZE_SMALL;
}
