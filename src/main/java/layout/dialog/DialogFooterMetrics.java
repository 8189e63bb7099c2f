/*
 * Pixel sizes for the footer area of dialogs: its overall box, buttons, gaps, inner panel, insets,
 * text width, margins, offsets and border lines, each computed once through UIConstants.DPIAdjust
 * when the interface initializes. The values are independent of each other, and the two shift
 * constants are the only ones given a negative argument.
 */
package layout.dialog;

import emo.ebeans.UIConstants;

/**
 * 对话框底部区域相关的布局常量
 */
public interface DialogFooterMetrics {
    
    // 对话框底部尺寸
    int FOOTER_WIDTH = UIConstants.DPIAdjust(495);
    /**
     * FOOTER_HEIGHT shares its name with a ToolbarMetrics field, so code implementing both
     * interfaces must qualify it.
     */
    int FOOTER_HEIGHT = UIConstants.DPIAdjust(180);
    
    // 对话框底部按钮尺寸
    int FOOTER_BUTTON_WIDTH = UIConstants.DPIAdjust(120);
    int FOOTER_BUTTON_HEIGHT = UIConstants.DPIAdjust(45);
    
    // 对话框底部间距
    int FOOTER_GAP = UIConstants.DPIAdjust(20);
    int FOOTER_LABEL = UIConstants.DPIAdjust(160);
    
    // 对话框底部面板
    int FOOTER_PANEL_WIDTH = UIConstants.DPIAdjust(230);
    int FOOTER_PANEL_HEIGHT = UIConstants.DPIAdjust(138);
    int FOOTER_PANEL_INNER = UIConstants.DPIAdjust(138);
    
    // 对话框底部内边距
    int FOOTER_INSET_A = UIConstants.DPIAdjust(10);
    int FOOTER_INSET_B = UIConstants.DPIAdjust(10);
    
    // 对话框底部文本和边框
    int FOOTER_TEXT = UIConstants.DPIAdjust(170);
    int FOOTER_MARGIN_A = UIConstants.DPIAdjust(10);
    int FOOTER_MARGIN_B = UIConstants.DPIAdjust(10);
    int FOOTER_OFFSET_A = UIConstants.DPIAdjust(5);
    int FOOTER_OFFSET_B = UIConstants.DPIAdjust(0);
    int FOOTER_SHIFT_A = UIConstants.DPIAdjust(-5);
    int FOOTER_OFFSET_C = UIConstants.DPIAdjust(0);
    int FOOTER_SHIFT_B = UIConstants.DPIAdjust(-5);
    int FOOTER_BORDER = UIConstants.DPIAdjust(2);
    int FOOTER_LINE = UIConstants.DPIAdjust(1);
    int FOOTER_LINE_WIDE = UIConstants.DPIAdjust(2);
    int FOOTER_BORDER_WIDE = UIConstants.DPIAdjust(4);
}
