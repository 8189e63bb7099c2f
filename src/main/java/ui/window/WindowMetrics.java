package ui.window;

import emo.ebeans.UIConstants;

/**
 * 表格对话框（拆分单元格、表格属性、表格选项）的尺寸常量
 */
public interface WindowMetrics {
    /** 拆分单元格对话框宽度及微调框宽度 */
    int DIALOG_WIDTH = UIConstants.DPIAdjust(240);
    int SPINNER_WIDTH = UIConstants.DPIAdjust(80);
    /** 表格属性：分页区高度，对齐和环绕按钮，上一行/下一行按钮，行列号标签 */
    int TABLE_DIALOG_HEIGHT = UIConstants.DPIAdjust(400);
    int ALIGN_BUTTON_WIDTH = UIConstants.DPIAdjust(60);
    int ALIGN_BUTTON_HEIGHT = UIConstants.DPIAdjust(44);
    int PAGE_BUTTON_WIDTH = UIConstants.DPIAdjust(90);
    int INDEX_LABEL_WIDTH = UIConstants.DPIAdjust(30);
}
