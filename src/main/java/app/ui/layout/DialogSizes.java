package app.ui.layout;

import emo.ebeans.UIConstants;

/**
 * 保护工作表、共享工作簿、密码、插入行和编号对话框的尺寸常量
 */
public interface DialogSizes {
    int DIALOG_WIDTH = UIConstants.DPIAdjust(280);
    int FIELD_WIDTH = UIConstants.DPIAdjust(260);
    int LIST_HEIGHT = UIConstants.DPIAdjust(100);
    /** 密码对话框：密码框和说明文字的宽度 */
    int CONTENT_WIDTH = FIELD_WIDTH;
    /** 插入行对话框：行数微调框宽度 */
    int SPINNER_WIDTH = UIConstants.DPIAdjust(80);
    /** 编号对话框：预览区宽、高 */
    int PREVIEW_WIDTH = UIConstants.DPIAdjust(400);
    int PREVIEW_HEIGHT = UIConstants.DPIAdjust(100);
}
