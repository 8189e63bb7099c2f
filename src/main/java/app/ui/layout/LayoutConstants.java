package app.ui.layout;

import emo.ebeans.UIConstants;

/**
 * 稿纸设置和自动套用格式页的布局常量
 */
public interface LayoutConstants {
    int LEFT_MARGIN = 0;
    int COMBO_WIDTH = UIConstants.DPIAdjust(140);
    int PREVIEW_WIDTH = UIConstants.DPIAdjust(200);
    int SECOND_COLUMN_X = UIConstants.DPIAdjust(220);
}
