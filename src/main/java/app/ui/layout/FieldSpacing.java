package app.ui.layout;

import emo.ebeans.UIConstants;

/**
 * 规划求解对话框的间距与字段宽度
 */
public interface FieldSpacing {
    int LEFT_MARGIN = UIConstants.DPIAdjust(10);
    int GAP = UIConstants.DPIAdjust(8);
    int FIELD_WIDTH = UIConstants.DPIAdjust(150);
    /** 单选按钮图标与文字之间所需的宽度 */
    int RADIO_PADDING = UIConstants.DPIAdjust(26);
}
