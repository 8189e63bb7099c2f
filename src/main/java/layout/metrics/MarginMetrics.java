/*
 * Three scaled margins (large, small and wide), each computed once through UIConstants.DPIAdjust.
 */
package layout.metrics;

import emo.ebeans.UIConstants;

/**
 * 边距相关的布局常量
 */
public interface MarginMetrics {
    
    // 边距值
    int MARGIN_LARGE = UIConstants.DPIAdjust(80);
    int MARGIN_SMALL = UIConstants.DPIAdjust(5);
    int MARGIN_WIDE = UIConstants.DPIAdjust(35);
}
