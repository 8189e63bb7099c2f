/*
 * Ruler sizes, tick steps, spans and scale values, computed through UIConstants.DPIAdjust or as
 * multiples of app.ui.CommonMetrics sizes. The step and span values chain off ICON_SIZE_SMALL, and
 * the height and two of the spans off TOOLBAR_BUTTON_SIZE, so a change to either of those moves
 * these values together.
 */
package layout.metrics;

import emo.ebeans.UIConstants;
import app.ui.CommonMetrics;

/**
 * 标尺相关的布局常量
 */
public interface RulerMetrics {
    
    // 标尺尺寸
    int RULER_WIDTH = UIConstants.DPIAdjust(321);
    int RULER_TICK_SMALL = UIConstants.DPIAdjust(5);
    int RULER_LABEL = UIConstants.DPIAdjust(32);
    int RULER_LINE = UIConstants.DPIAdjust(2);
    int RULER_TICK = UIConstants.DPIAdjust(5);
    int RULER_OFFSET = UIConstants.DPIAdjust(17);
    
    // 刻度间距
    int RULER_STEP_SMALL = 9 * CommonMetrics.ICON_SIZE_SMALL;
    int RULER_STEP_LARGE = 17 * CommonMetrics.ICON_SIZE_SMALL + UIConstants.DPIAdjust(10);
    
    // 标尺面板
    int RULER_HEIGHT = 7 * CommonMetrics.TOOLBAR_BUTTON_SIZE + UIConstants.DPIAdjust(20);
    int RULER_TOP = UIConstants.DPIAdjust(100);
    int RULER_SIDE = CommonMetrics.TOOLBAR_BUTTON_SIZE + UIConstants.DPIAdjust(10);
    int RULER_MARGIN = UIConstants.DPIAdjust(10);
    int RULER_BODY = UIConstants.DPIAdjust(75);
    int RULER_BODY_LARGE = CommonMetrics.TOOLBAR_BUTTON_SIZE + UIConstants.DPIAdjust(20);
    int RULER_PANEL = UIConstants.DPIAdjust(129);
    int RULER_PANEL_SMALL = UIConstants.DPIAdjust(98);
    /**
     * Expands to 7 * TOOLBAR_BUTTON_SIZE + a scaled 20 - 3 * RULER_TICK - RULER_TOP - HAIRLINE; it
     * depends on RULER_HEIGHT, RULER_TICK and RULER_TOP and must stay below them.
     */
    int RULER_SPAN_A = RULER_HEIGHT - 3 * RULER_TICK - RULER_TOP - CommonMetrics.HAIRLINE;
    /**
     * Expands to 6 * TOOLBAR_BUTTON_SIZE + a scaled 20 - 2 * RULER_TICK - HALF_BORDER.
     */
    int RULER_SPAN_B = RULER_HEIGHT - CommonMetrics.TOOLBAR_BUTTON_SIZE - 2 * RULER_TICK - CommonMetrics.HALF_BORDER;
    /**
     * RULER_STEP_SMALL is 9 * ICON_SIZE_SMALL, so this comes to 7 * ICON_SIZE_SMALL -
     * RULER_OFFSET.
     */
    int RULER_SPAN_C = RULER_STEP_SMALL - 2 * CommonMetrics.ICON_SIZE_SMALL - RULER_OFFSET;
    
    // 字体尺寸
    int RULER_SCALE_A = 65 * CommonMetrics.ITEM_SPACING / 10;
    /**
     * Integer arithmetic multiplies first and truncates the division, e.g. a TOOLBAR_BUTTON_SIZE
     * of 16 gives 496 / 10 = 49; RULER_SCALE_A above works the same way on ITEM_SPACING.
     */
    int RULER_SCALE_B = 31 * CommonMetrics.TOOLBAR_BUTTON_SIZE / 10;
    int RULER_SCALE_C = 3 * CommonMetrics.TOOLBAR_BUTTON_SIZE;
    
    // 偏移和尺寸
    int RULER_OFFSET_B = UIConstants.DPIAdjust(20) + 0;
    int RULER_BOX = UIConstants.DPIAdjust(260);
    /**
     * ICON_SIZE_SMALL / 2 drops the remainder, e.g. 15 / 2 = 7.
     */
    int RULER_END = 14 * CommonMetrics.ITEM_SPACING + CommonMetrics.ICON_SIZE_SMALL / 2;
}
