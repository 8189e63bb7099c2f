package ui.layout;

import emo.ebeans.UIConstants;
import app.ui.CommonMetrics;

/**
 * 保护类对话框的宽度常量
 */
public interface DialogWidths {
    /** 密码框宽度 */
    int MIN_WORD = UIConstants.DPIAdjust(150);
    int WORD = UIConstants.DPIAdjust(240);
    int MAX_WORD = UIConstants.DPIAdjust(240);
    int PASSWORD_WIDTH = UIConstants.DPIAdjust(240);
    /** 对话框宽度 */
    int WIDE_WORD = UIConstants.DPIAdjust(260);
    int TITLE_WIDTH = UIConstants.DPIAdjust(260);
    /** 冲突列表宽度及右侧按钮列 */
    int DIALOG = UIConstants.DPIAdjust(300);
    int BUTTON_WIDTH = UIConstants.DPIAdjust(124);
    int WIDE_DIALOG = DIALOG + CommonMetrics.LINE_OFFSET + BUTTON_WIDTH;
}
