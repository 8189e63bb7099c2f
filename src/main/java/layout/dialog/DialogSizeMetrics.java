/*
 * Overall dialog sizes in a large and a normal variant, plus two border widths, each computed once
 * through UIConstants.DPIAdjust. WIDTH, HEIGHT and BORDER recur in other metrics interfaces, so
 * implementers must qualify them.
 */
package layout.dialog;

import emo.ebeans.UIConstants;

/**
 * 对话框大小相关的布局常量
 */
public interface DialogSizeMetrics {
    
    // 对话框宽度
    int WIDTH_LARGE = UIConstants.DPIAdjust(400);
    int HEIGHT_LARGE = UIConstants.DPIAdjust(350);
    int WIDTH = UIConstants.DPIAdjust(400);
    int HEIGHT = UIConstants.DPIAdjust(315);
    
    // 边框宽度
    int BORDER = UIConstants.DPIAdjust(1);
    int BORDER_WIDE = UIConstants.DPIAdjust(2);
}
