/*
 * Three DPI-scaled sizes shared by the solver result and scenario dialogs.
 */
package ui.layout;

import emo.ebeans.UIConstants;

/**
 * Size constants of the solver result and scenario dialogs
 */
public interface LayoutSizes {
    int MARGIN = UIConstants.DPIAdjust(10);
    int SPACING = UIConstants.DPIAdjust(8);
    int UNIT_WIDTH = UIConstants.DPIAdjust(60);
}
