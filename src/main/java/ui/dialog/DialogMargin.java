package ui.dialog;

import emo.ebeans.UIConstants;

/**
 * Margins of the pivot table field panel
 */
public interface DialogMargin {
    /** Space left at the sides and top */
    int INSET = UIConstants.DPIAdjust(8);
}
