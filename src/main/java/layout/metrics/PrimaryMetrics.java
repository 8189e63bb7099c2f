/*
 * Main panel size and its totals: TOTAL_WIDTH adds HALF_BORDER and TOOLBAR_BUTTON_SIZE to WIDTH,
 * and TOTAL_HEIGHT adds ITEM_SPACING to HEIGHT, so the totals follow both the base sizes and those
 * shared values.
 */
package layout.metrics;

import emo.ebeans.UIConstants;
import app.ui.CommonMetrics;

/**
 * 窗口和容器相关的布局常量
 */
public interface PrimaryMetrics {
    
    // 面板主尺寸
    int WIDTH = UIConstants.DPIAdjust(175);
    int HEIGHT = UIConstants.DPIAdjust(148);
    
    // 总尺寸
    int TOTAL_WIDTH = WIDTH + CommonMetrics.HALF_BORDER + CommonMetrics.TOOLBAR_BUTTON_SIZE;
    int TOTAL_HEIGHT = HEIGHT + CommonMetrics.ITEM_SPACING;
}
