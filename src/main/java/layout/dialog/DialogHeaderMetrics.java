/*
 * Pixel sizes for dialog headers (inset, box size, offset, two paddings and two border widths),
 * each computed once through UIConstants.DPIAdjust when the interface initializes; none depends on
 * another.
 */
package layout.dialog;

import emo.ebeans.UIConstants;

/**
 * 对话框标题相关的布局常量
 */
public interface DialogHeaderMetrics {
    
    // 对话框标题内边距
    int HEADER_INSET = UIConstants.DPIAdjust(10);
    
    // 对话框标题尺寸
    int HEADER_WIDTH = UIConstants.DPIAdjust(80);
    int HEADER_HEIGHT = UIConstants.DPIAdjust(120);
    
    // 对话框标题偏移和间距
    int HEADER_OFFSET = UIConstants.DPIAdjust(0);
    int HEADER_PADDING_A = UIConstants.DPIAdjust(20);
    int HEADER_PADDING_B = UIConstants.DPIAdjust(20);
    
    // 对话框标题边框
    int HEADER_BORDER = UIConstants.DPIAdjust(1);
    int HEADER_BORDER_WIDE = UIConstants.DPIAdjust(2);
}
