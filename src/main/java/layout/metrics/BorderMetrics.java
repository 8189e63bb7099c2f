/*
 * Two scaled border widths, large and small, each computed once through UIConstants.DPIAdjust.
 */
package layout.metrics;

import emo.ebeans.UIConstants;

/**
 * 边框相关的布局常量
 */
public interface BorderMetrics {
    
    // 边框宽度
    int BORDER_LARGE = UIConstants.DPIAdjust(12);
    int BORDER_SMALL = UIConstants.DPIAdjust(7);
}
