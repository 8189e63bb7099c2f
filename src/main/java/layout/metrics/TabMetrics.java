/*
 * Tab width and height, each computed once through UIConstants.DPIAdjust.
 */
package layout.metrics;

import emo.ebeans.UIConstants;

/**
 * 标签相关的布局常量
 */
public interface TabMetrics {
    
    // 标签尺寸
    int TAB_WIDTH = UIConstants.DPIAdjust(290);
    int TAB_HEIGHT = UIConstants.DPIAdjust(110);
}
