/*
 * Pixel sizes for dialog rows in two widths, with the row gap and height and the separator and
 * border widths, each computed once through UIConstants.DPIAdjust. ROW_HEIGHT also exists in
 * ToolbarMetrics.
 */
package layout.dialog;

import emo.ebeans.UIConstants;

/**
 * 对话框行相关的布局常量
 */
public interface DialogRowMetrics {
    
    // 对话框行尺寸
    int ROW_WIDTH_LARGE = UIConstants.DPIAdjust(245);
    int ROW_WIDTH = UIConstants.DPIAdjust(195);
    int ROW_GAP = UIConstants.DPIAdjust(10);
    int ROW_HEIGHT = UIConstants.DPIAdjust(90);
    
    // 对话框行边框和分隔符
    int ROW_LINE = UIConstants.DPIAdjust(1);
    int ROW_LINE_WIDE = UIConstants.DPIAdjust(2);
    int ROW_BORDER = UIConstants.DPIAdjust(2);
}
