/*
 * DPI-scaled sizes for the split cells, table properties and table options dialogs, each fixed
 * once when the interface initializes.
 */
package ui.window;

import emo.ebeans.UIConstants;

/**
 * Size constants of the table dialogs (split cells, table properties, table options)
 */
public interface WindowMetrics {
    /** Width of the split cells dialog and of its spinners */
    int DIALOG_WIDTH = UIConstants.DPIAdjust(240);
    int SPINNER_WIDTH = UIConstants.DPIAdjust(80);
    /** Table properties: tab area height, alignment and wrap buttons, previous/next row buttons, row and column number labels */
    int TABLE_DIALOG_HEIGHT = UIConstants.DPIAdjust(400);
    int ALIGN_BUTTON_WIDTH = UIConstants.DPIAdjust(60);
    int ALIGN_BUTTON_HEIGHT = UIConstants.DPIAdjust(44);
    int PAGE_BUTTON_WIDTH = UIConstants.DPIAdjust(90);
    int INDEX_LABEL_WIDTH = UIConstants.DPIAdjust(30);
}
