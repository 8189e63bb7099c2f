package ui.layout;

import emo.ebeans.UIConstants;

/**
 * 题注标签与章节号对话框的尺寸常量
 */
public interface PreviewPanel {
    int dialogWidth = UIConstants.DPIAdjust(260);
    int panelWidth = UIConstants.DPIAdjust(300);
    int labelX = UIConstants.DPIAdjust(60);
    int minLabelWidth = UIConstants.DPIAdjust(80);

    /** 题注和自动添加题注对话框：标签列宽、下拉框宽、对话框宽和对象列表高 */
    int LABEL_WIDTH = UIConstants.DPIAdjust(60);
    int COMBO_WIDTH = UIConstants.DPIAdjust(140);
    int CAPTION_DIALOG_WIDTH = UIConstants.DPIAdjust(340);
    int AUTO_CAPTION_DIALOG_WIDTH = UIConstants.DPIAdjust(340);
    int LIST_HEIGHT = UIConstants.DPIAdjust(120);
}
