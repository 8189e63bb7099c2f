/*
 * Holds spacing steps, dialog heights and the function graph dialog's sizes, each a
 * UIConstants.DPIAdjust result or built from one. The lower-case fields at the end are still
 * implicitly public static final, and each copies a value declared earlier or calls DPIAdjust
 * itself.
 */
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
     * An adjusted 358 plus a CommonMetrics half border, less an adjusted 1. DIALOG_HEIGHT_C
     * applies the same formula to 378, so the two differ by DPIAdjust(378) minus DPIAdjust(358).
     */
    int DIALOG_HEIGHT_A = UIConstants.DPIAdjust(358) + CommonMetrics.HALF_BORDER - UIConstants.DPIAdjust(1);
    int PANEL_HEIGHT_B = UIConstants.DPIAdjust(380);
    int SMALL_GAP = UIConstants.DPIAdjust(15);
    int DIALOG_HEIGHT_C = UIConstants.DPIAdjust(378) + CommonMetrics.HALF_BORDER - UIConstants.DPIAdjust(1);
    int BUTTON_GAP = UIConstants.DPIAdjust(50);
    int LABEL_OFFSET = UIConstants.DPIAdjust(40);
    int FIELD_OFFSET = UIConstants.DPIAdjust(315);
    int MARGIN_SMALL = UIConstants.DPIAdjust(30);

    // Extra constants read by the function graph dialog
    int DIALOG_WIDTH = UIConstants.DPIAdjust(460);
    int CONTENT_WIDTH = UIConstants.DPIAdjust(460);
    int PANEL_WIDTH = UIConstants.DPIAdjust(460);
    int AREA_WIDTH = UIConstants.DPIAdjust(460);
    int AREA_HEIGHT = UIConstants.DPIAdjust(400);
    int LEFT_MARGIN = UIConstants.DPIAdjust(8);
    int LABEL_X = UIConstants.DPIAdjust(8);
    int PANEL_X = UIConstants.DPIAdjust(8);
    int INDENT = UIConstants.DPIAdjust(10);
    int CHECKBOX_X = UIConstants.DPIAdjust(10);
    int CHECK_INDENT = UIConstants.DPIAdjust(10);
    int LABEL_INSET = UIConstants.DPIAdjust(8);
    int LABEL_WIDTH = UIConstants.DPIAdjust(40);
    int VALUE_WIDTH = UIConstants.DPIAdjust(130);
    int FIELD_WIDTH = UIConstants.DPIAdjust(10);
    int FIELD_FULL_WIDTH = UIConstants.DPIAdjust(66);
    int FIELD_SHORT_WIDTH = UIConstants.DPIAdjust(56);
    int RANGE_FIELD_WIDTH = UIConstants.DPIAdjust(60);
    int TEXT_FIELD_WIDTH = UIConstants.DPIAdjust(200);
    int GAP = UIConstants.DPIAdjust(6);
    int ROW_GAP = UIConstants.DPIAdjust(8);
    int FIELD_GAP = UIConstants.DPIAdjust(8);
    int COLUMN_PADDING = UIConstants.DPIAdjust(10);
    int COLUMN_STEP = UIConstants.DPIAdjust(10);
    /**
     * These copy fields declared above them, so contentWidth, contentHeight, leftMargin, indent
     * and labelWidth always equal their sources. A source must be declared first, or the reference
     * does not compile.
     */
    int contentWidth = CONTENT_WIDTH;
    int contentHeight = AREA_HEIGHT;
    int leftMargin = LEFT_MARGIN;
    int titleX = UIConstants.DPIAdjust(0);
    int titleWidth = UIConstants.DPIAdjust(440);
    int indent = INDENT;
    int indentX = INDENT;
    int innerIndent = INDENT;
    int innerLeft = UIConstants.DPIAdjust(8);
    int panelInset = INDENT;
    int inset = INDENT;
    /**
     * subIndent, fieldIndent, fieldWidth and the other widths here call DPIAdjust directly rather
     * than copying a field above.
     */
    int subIndent = UIConstants.DPIAdjust(20);
    int fieldIndent = UIConstants.DPIAdjust(0);
    int labelWidth = LABEL_WIDTH;
    int fieldWidth = UIConstants.DPIAdjust(80);
    int inputWidth = UIConstants.DPIAdjust(80);
    int narrowFieldWidth = UIConstants.DPIAdjust(60);
    int wideFieldWidth = UIConstants.DPIAdjust(100);
    /**
     * gap, smallGap and controlGap all copy GAP, so the three are always equal.
     */
    int gap = GAP;
    int smallGap = GAP;
    int controlGap = GAP;
    int columnGap = UIConstants.DPIAdjust(10);
}
