/*
 * DPI-scaled widths for the protection dialogs; WIDE_DIALOG is derived from DIALOG, BUTTON_WIDTH
 * and CommonMetrics.
 */
package ui.layout;

import emo.ebeans.UIConstants;
import app.ui.CommonMetrics;

/**
 * Width constants of the protection dialogs
 */
public interface DialogWidths {
    /** Password field width */
    int MIN_WORD = UIConstants.DPIAdjust(150);
    int WORD = UIConstants.DPIAdjust(240);
    int MAX_WORD = UIConstants.DPIAdjust(240);
    int PASSWORD_WIDTH = UIConstants.DPIAdjust(240);
    /** Dialog width */
    int WIDE_WORD = UIConstants.DPIAdjust(260);
    int TITLE_WIDTH = UIConstants.DPIAdjust(260);
    /** Conflict list width and the button column on its right */
    int DIALOG = UIConstants.DPIAdjust(300);
    int BUTTON_WIDTH = UIConstants.DPIAdjust(124);
    /**
     * At base scale this is 300 + LINE_OFFSET + 124, so the list, the gap and the button column
     * fit side by side.
     */
    int WIDE_DIALOG = DIALOG + CommonMetrics.LINE_OFFSET + BUTTON_WIDTH;
}
