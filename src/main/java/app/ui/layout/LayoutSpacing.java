package app.ui.layout;

import emo.ebeans.UIConstants;

/**
 * 索引和目录选项对话框的布局常量
 */
public interface LayoutSpacing {
    int DIALOG_HEIGHT = UIConstants.DPIAdjust(400);
    int PANEL_INSET = UIConstants.DPIAdjust(260);
    int TEXT_GAP = UIConstants.DPIAdjust(4);
    /** 目录选项对话框：级别列表宽度 */
    int LIST_WIDTH = UIConstants.DPIAdjust(240);
}
