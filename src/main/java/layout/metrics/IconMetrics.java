/*
 * Scaled icon size and outline width, plus the left and top margins of a radio-button group, each
 * computed once through UIConstants.DPIAdjust.
 */
package layout.metrics;

import emo.ebeans.UIConstants;

/**
 * 图标尺寸常量
 */
public interface IconMetrics {
    
    // 图标尺寸
    int SIZE = UIConstants.DPIAdjust(12);
    int OUTLINE_WIDTH = UIConstants.DPIAdjust(1);

    // 单选按钮组的左边距和上边距
    int LEFT_MARGIN = UIConstants.DPIAdjust(20);
    int TOP_MARGIN = UIConstants.DPIAdjust(10);
}
