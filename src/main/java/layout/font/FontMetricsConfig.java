/*
 * Symbol table, side and bottom sizes, each scaled once by DPIAdjust.
 */
package layout.font;

import emo.ebeans.UIConstants;

/**
 * Size constants of the symbol dialog
 */
public interface FontMetricsConfig {
    /** Symbol table of 16 columns x 8 rows */
    int TABLE_WIDTH = UIConstants.DPIAdjust(384);
    /**
     * 384 / 16 and 192 / 8 both give 24, so the cells are square before scaling.
     */
    int TABLE_HEIGHT = UIConstants.DPIAdjust(192);
    int SIDE_WIDTH = UIConstants.DPIAdjust(100);
    int MARGIN_X = UIConstants.DPIAdjust(8);
    int BOTTOM_HEIGHT = UIConstants.DPIAdjust(60);
}
