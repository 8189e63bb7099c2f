/*
 * Pixel sizes for grouped dialog components (inset, box size, border and offset), each computed
 * once through UIConstants.DPIAdjust; GROUP_WIDTH and GROUP_HEIGHT share names with ToolbarMetrics
 * fields.
 */
package layout.dialog;

import emo.ebeans.UIConstants;

/**
 * 对话框组件相关的布局常量
 */
public interface DialogGroupMetrics {
    
    // 对话框组件内边距
    int GROUP_INSET = UIConstants.DPIAdjust(8);
    
    // 对话框组件尺寸
    int GROUP_WIDTH = UIConstants.DPIAdjust(250);
    int GROUP_HEIGHT = UIConstants.DPIAdjust(80);
    
    // 对话框组件边框和偏移
    int GROUP_BORDER = UIConstants.DPIAdjust(1);
    int GROUP_OFFSET = UIConstants.DPIAdjust(7);
}
