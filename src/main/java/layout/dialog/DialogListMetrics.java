/*
 * Pixel sizes for dialog list items, the list panel and the gap between items, each computed once
 * through UIConstants.DPIAdjust; every name here also appears in ListMetrics, so a class
 * implementing both must qualify them.
 */
package layout.dialog;

import emo.ebeans.UIConstants;

/**
 * 对话框列表项相关的布局常量
 */
public interface DialogListMetrics {
    
    // 对话框列表项尺寸
    int LIST_WIDTH = UIConstants.DPIAdjust(160);
    int LIST_HEIGHT = UIConstants.DPIAdjust(60);
    
    // 对话框列表项面板
    int LIST_PANEL_WIDTH = UIConstants.DPIAdjust(162);
    int LIST_PANEL_HEIGHT = UIConstants.DPIAdjust(162);
    
    // 对话框列表项间距
    int LIST_GAP = UIConstants.DPIAdjust(10);
}
