package ui.layout;

import emo.ebeans.UIConstants;

/**
 * 单变量求解对话框的布局常量
 */
public interface PageMetrics {
    int DIALOG_WIDTH = UIConstants.DPIAdjust(360);
    int FIELD_X = UIConstants.DPIAdjust(140);
    int FIELD_WIDTH = UIConstants.DPIAdjust(200);
    int ROW_GAP = UIConstants.DPIAdjust(8);
}
