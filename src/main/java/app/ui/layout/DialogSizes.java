package app.ui.layout;

import emo.ebeans.UIConstants;

/**
 * 保护工作表和共享工作簿对话框的尺寸常量
 */
public interface DialogSizes {
    int DIALOG_WIDTH = UIConstants.DPIAdjust(280);
    int FIELD_WIDTH = UIConstants.DPIAdjust(260);
    int LIST_HEIGHT = UIConstants.DPIAdjust(100);
}
