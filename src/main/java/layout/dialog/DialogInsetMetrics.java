/*
 * Three scaled dialog sizes; WIDTH and HEIGHT also appear in DialogSizeMetrics and PrimaryMetrics,
 * and INSET in InsetMetrics and PageMetrics, so a class implementing several of these must qualify
 * them.
 */
package layout.dialog;

import emo.ebeans.UIConstants;

/**
 * 对话框内边距相关的布局常量
 */
public interface DialogInsetMetrics {
    
    // 对话框内边距
    int INSET = UIConstants.DPIAdjust(10);
    int WIDTH = UIConstants.DPIAdjust(80);
    int HEIGHT = UIConstants.DPIAdjust(80);
}
