package app.ui.dialog;

import emo.ebeans.UIConstants;

/**
 * 修订相关对话框的尺寸常量
 */
public interface DialogMetrics2 {
    /** 突出显示修订：右列下拉框和区域框宽度 */
    int FIELD_WIDTH = UIConstants.DPIAdjust(180);
    /** 接受或拒绝修订：修订信息区高度 */
    int TEXT_AREA_HEIGHT = UIConstants.DPIAdjust(80);
}
