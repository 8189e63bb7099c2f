/*
 * Fixed base sizes for the drop cap dialog, each scaled once by DPIAdjust.
 */
package ui.grid;

import emo.ebeans.UIConstants;

/**
 * Sizes of the drop cap dialog: a row of three position buttons and spinners
 */
public interface GridMetrics {
    int DIALOG_WIDTH = UIConstants.DPIAdjust(260);
    /** Top left of the button row */
    int GRID_LEFT = UIConstants.DPIAdjust(10);
    int GRID_TOP = UIConstants.DPIAdjust(20);
    /** Width, height and gap of the position buttons */
    int BUTTON_WIDTH = UIConstants.DPIAdjust(60);
    int BUTTON_HEIGHT = UIConstants.DPIAdjust(60);
    int BUTTON_GAP = UIConstants.DPIAdjust(20);
    int SPINNER_WIDTH = UIConstants.DPIAdjust(90);
}
