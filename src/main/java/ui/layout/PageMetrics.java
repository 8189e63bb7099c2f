/*
 * FIELD_X + FIELD_WIDTH is 340 base pixels, 20 inside DIALOG_WIDTH 360.
 */
package ui.layout;

import emo.ebeans.UIConstants;

/**
 * Layout constants of the goal seek dialog
 */
public interface PageMetrics {
    int DIALOG_WIDTH = UIConstants.DPIAdjust(360);
    int FIELD_X = UIConstants.DPIAdjust(140);
    int FIELD_WIDTH = UIConstants.DPIAdjust(200);
    int ROW_GAP = UIConstants.DPIAdjust(8);
}
