/*
 * Three DPI-scaled sizes for the dialog, each computed once when the interface initializes.
 */
package ui.layout;

import emo.ebeans.UIConstants;

/**
 * Size constants of the AutoCorrect dialog
 */
public interface DialogLayout {
    int CONTENT_WIDTH = UIConstants.DPIAdjust(400);
    int BASE_HEIGHT = UIConstants.DPIAdjust(130);
    int EXTRA_HEIGHT = UIConstants.DPIAdjust(10);
}
