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
}
