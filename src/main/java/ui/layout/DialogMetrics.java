/*
 * DPI-scaled sizes for the dialog, some of them derived from CommonMetrics so they follow its
 * values.
 */
package ui.layout;

import emo.ebeans.UIConstants;
import app.ui.CommonMetrics;

/**
 * Size constants of the label select dialog
 */
public interface DialogMetrics {
    int WIDTH = UIConstants.DPIAdjust(420);
    int LABEL_WIDTH = UIConstants.DPIAdjust(90);
    int LIST_WIDTH = UIConstants.DPIAdjust(180);
    int LIST_HEIGHT = UIConstants.DPIAdjust(130);
    /** The info panel takes the remaining width right of the list */
    int INFO_PANEL_WIDTH = WIDTH - LIST_WIDTH - CommonMetrics.LINE_OFFSET;
    int BUTTON_WIDTH = UIConstants.DPIAdjust(110);
    /** OK and Cancel buttons are at HEIGHT - TOOLBAR_BUTTON_SIZE, one row below the New button row */
    int HEIGHT = 2 * CommonMetrics.ITEM_SPACING + LIST_HEIGHT + 2 * CommonMetrics.LINE_OFFSET + CommonMetrics.ICON_SIZE_SMALL + UIConstants.DPIAdjust(8) + CommonMetrics.TOOLBAR_BUTTON_SIZE;
    int DEFAULT_WIDTH = UIConstants.DPIAdjust(420);
    int PANEL_H_PADDING = UIConstants.DPIAdjust(10);
    int PANEL_V_PADDING = UIConstants.DPIAdjust(10);
}
