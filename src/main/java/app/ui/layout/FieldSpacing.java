/*
 * Four sizes computed once through UIConstants.DPIAdjust when the interface initializes, and read
 * unqualified by implementing classes.
 */
package app.ui.layout;

import emo.ebeans.UIConstants;

/**
 * Spacing and field widths of the solver dialog
 */
public interface FieldSpacing {
    int LEFT_MARGIN = UIConstants.DPIAdjust(10);
    int GAP = UIConstants.DPIAdjust(8);
    int FIELD_WIDTH = UIConstants.DPIAdjust(150);
    /** Width needed between a radio button's icon and its text */
    int RADIO_PADDING = UIConstants.DPIAdjust(26);
}
