package ui.layout;

import emo.ebeans.UIConstants;

/**
 * 制表位、信封和修订对话框的布局常量
 */
public interface LayoutConstants {
    /** 制表位位置输入框和列表的宽度 */
    int LABEL_WIDTH = UIConstants.DPIAdjust(100);
    int INDENT = UIConstants.DPIAdjust(10);
    int MARGIN = UIConstants.DPIAdjust(10);
    /** 信封图标示例的尺寸 */
    int PREVIEW_WIDTH = UIConstants.DPIAdjust(170);
    int PREVIEW_HEIGHT = UIConstants.DPIAdjust(95);
}
