/*
 * Positions and sizes computed once through DPIAdjust. PREVIEW_X 16 plus PREVIEW_WIDTH 368 gives
 * 384, which leaves 16 at the right of CONTENT_WIDTH 400 and matches the left inset.
 */
package app.ui.layout;

import emo.ebeans.UIConstants;

/**
 * Layout constants of the character spacing page
 */
public interface LayoutMetrics {
    int CONTENT_WIDTH = UIConstants.DPIAdjust(400);
    int FIRST_ROW_Y = UIConstants.DPIAdjust(8);
    int COMBO_WIDTH = UIConstants.DPIAdjust(110);
    /** Column of the point value fields */
    int COLUMN_X = UIConstants.DPIAdjust(210);
    int PREVIEW_TITLE_Y = UIConstants.DPIAdjust(200);
    int PREVIEW_X = UIConstants.DPIAdjust(16);
    int PREVIEW_WIDTH = UIConstants.DPIAdjust(368);
    int PREVIEW_HEIGHT = UIConstants.DPIAdjust(80);
}
