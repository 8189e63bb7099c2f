/*
 * Sizes for the options dialog and its pages, each scaled once by DPIAdjust. DIALOG_WIDTH and
 * PANEL_WIDTH are derived from other constants, so changing TAB_WIDTH or CONTENT_WIDTH moves them
 * too. Pairs with equal values, such as COMBO_MIN_WIDTH and MIN_COMBO_WIDTH, or SIZE_COMBO_WIDTH
 * and FONT_SIZE_COMBO_WIDTH, are separate constants: changing one leaves the other as it is.
 */
package ui.layout;

import emo.ebeans.UIConstants;
import app.ui.CommonMetrics;

/**
 * Size constants of the options dialog and its pages
 */
public interface DialogSizes {
    /** Options dialog: category list on the left, content on the right */
    int TAB_WIDTH = UIConstants.DPIAdjust(110);
    int CONTENT_WIDTH = UIConstants.DPIAdjust(440);
    /**
     * At base scale this is 110 + TAB_GAP + 440.
     */
    int DIALOG_WIDTH = TAB_WIDTH + CommonMetrics.TAB_GAP + CONTENT_WIDTH;
    int DIALOG_HEIGHT = UIConstants.DPIAdjust(420);
    int ROW_HEIGHT = UIConstants.DPIAdjust(26);
    int FIELD_HEIGHT = UIConstants.DPIAdjust(22);
    int LABEL_INSET = UIConstants.DPIAdjust(8);
    /** Option pages (less the scroll bar width) */
    int PANEL_WIDTH = CONTENT_WIDTH - UIConstants.DPIAdjust(20);
    int PANEL_HEIGHT = UIConstants.DPIAdjust(380);
    int PAGE_WIDTH = PANEL_WIDTH;
    int PAGE_HEIGHT = UIConstants.DPIAdjust(380);
    /** Indents and gaps */
    int INDENT = UIConstants.DPIAdjust(10);
    int RADIO_INDENT = UIConstants.DPIAdjust(20);
    int CONTROL_GAP = UIConstants.DPIAdjust(8);
    /** Width of the hint icon area (mail merge) and icon height */
    int MARGIN = UIConstants.DPIAdjust(32);
    int ICON_HEIGHT = UIConstants.DPIAdjust(32);
    /** Control widths */
    int LABEL_WIDTH = UIConstants.DPIAdjust(140);
    int COMBO_WIDTH = UIConstants.DPIAdjust(200);
    int COMBO_MIN_WIDTH = UIConstants.DPIAdjust(120);
    int MIN_COMBO_WIDTH = UIConstants.DPIAdjust(120);
    int WIDE_COMBO_WIDTH = UIConstants.DPIAdjust(160);
    int FONT_COMBO_WIDTH = UIConstants.DPIAdjust(160);
    int SIZE_COMBO_WIDTH = UIConstants.DPIAdjust(60);
    int FONT_SIZE_COMBO_WIDTH = UIConstants.DPIAdjust(60);
    int UNIT_COMBO_WIDTH = UIConstants.DPIAdjust(120);
    int COLOR_BOX_WIDTH = UIConstants.DPIAdjust(80);
    int SPINNER_WIDTH = UIConstants.DPIAdjust(70);
    int UNDO_SPINNER_WIDTH = UIConstants.DPIAdjust(70);
    int TEXT_FIELD_WIDTH = UIConstants.DPIAdjust(200);
    int FIELD_WIDTH = UIConstants.DPIAdjust(180);
    int PASSWORD_WIDTH = UIConstants.DPIAdjust(160);
    /**
     * Follows CommonMetrics, so it tracks the toolbar button size rather than a fixed value.
     */
    int BUTTON_WIDTH = CommonMetrics.TOOLBAR_BUTTON_SIZE;
    /** Maximum password characters (not pixels) */
    int PASSWORD_MAX_LENGTH = 15;
}
