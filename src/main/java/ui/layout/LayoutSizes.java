package ui.layout;

import emo.ebeans.UIConstants;

/**
 * 规划求解结果与方案对话框的尺寸常量
 */
public interface LayoutSizes {
    int MARGIN = UIConstants.DPIAdjust(10);
    int SPACING = UIConstants.DPIAdjust(8);
    int UNIT_WIDTH = UIConstants.DPIAdjust(60);
}
