package app.ui.layout;

import emo.ebeans.UIConstants;

/**
 * 文本编码、日期和时间对话框的布局常量
 */
public interface EditorModel {
    int LIST_WIDTH = UIConstants.DPIAdjust(200);
    int LIST_HEIGHT = UIConstants.DPIAdjust(150);
    int LABEL_X = UIConstants.DPIAdjust(8);
    int PREVIEW_X = UIConstants.DPIAdjust(8);
    int PREVIEW_HEIGHT = UIConstants.DPIAdjust(120);
    /** 日期和时间对话框右栏下拉框的宽度 */
    int COMBO_WIDTH = UIConstants.DPIAdjust(150);
}
