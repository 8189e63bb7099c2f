/*
 * LEFT_MARGIN is a literal 0 that bypasses DPIAdjust; SECOND_COLUMN_X at argument 220 lies 80
 * beyond COMBO_WIDTH's 140.
 */
package app.ui.layout;

import emo.ebeans.UIConstants;

/**
 * Layout constants of the manuscript paper setup and autoformat pages
 */
public interface LayoutConstants {
    int LEFT_MARGIN = 0;
    int COMBO_WIDTH = UIConstants.DPIAdjust(140);
    int PREVIEW_WIDTH = UIConstants.DPIAdjust(200);
    int SECOND_COLUMN_X = UIConstants.DPIAdjust(220);
}
