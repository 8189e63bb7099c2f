package ui.layout;

import emo.ebeans.UIConstants;

/**
 * 自动更正对话框的尺寸常量
 */
public interface DialogLayout {
    int CONTENT_WIDTH = UIConstants.DPIAdjust(400);
    int BASE_HEIGHT = UIConstants.DPIAdjust(130);
    int EXTRA_HEIGHT = UIConstants.DPIAdjust(10);
}
