package ui.layout;

import emo.ebeans.UIConstants;

/**
 * 公式求值对话框的布局常量
 */
public interface PanelLayout {
    int PANEL_WIDTH = UIConstants.DPIAdjust(440);
    int SECOND_COLUMN_X = UIConstants.DPIAdjust(220);
    /** 分隔线位于引用和求值区下方 */
    int SEPARATOR_Y = UIConstants.DPIAdjust(110);
    int TEXT_AREA_HEIGHT = UIConstants.DPIAdjust(60);
    int PANEL_HEIGHT = SEPARATOR_Y + TEXT_AREA_HEIGHT + UIConstants.DPIAdjust(40);
}
