package ui.layout;

import emo.ebeans.UIConstants;
import app.ui.CommonMetrics;

/**
 * 标签选择对话框的尺寸常量
 */
public interface DialogMetrics {
    int WIDTH = UIConstants.DPIAdjust(420);
    int LABEL_WIDTH = UIConstants.DPIAdjust(90);
    int LIST_WIDTH = UIConstants.DPIAdjust(180);
    int LIST_HEIGHT = UIConstants.DPIAdjust(130);
    /** 信息面板占据列表右侧的剩余宽度 */
    int INFO_PANEL_WIDTH = WIDTH - LIST_WIDTH - CommonMetrics.LINE_OFFSET;
    int BUTTON_WIDTH = UIConstants.DPIAdjust(110);
    /** 确定、取消按钮位于 HEIGHT - TOOLBAR_BUTTON_SIZE，比新建等按钮行低一行 */
    int HEIGHT = 2 * CommonMetrics.ITEM_SPACING + LIST_HEIGHT + 2 * CommonMetrics.LINE_OFFSET + CommonMetrics.ICON_SIZE_SMALL + UIConstants.DPIAdjust(8) + CommonMetrics.TOOLBAR_BUTTON_SIZE;
    int DEFAULT_WIDTH = UIConstants.DPIAdjust(420);
    int PANEL_H_PADDING = UIConstants.DPIAdjust(10);
    int PANEL_V_PADDING = UIConstants.DPIAdjust(10);
}
