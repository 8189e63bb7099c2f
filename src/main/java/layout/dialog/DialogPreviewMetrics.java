/*
 * Pixel sizes for a dialog preview area and the panel inside it, each computed once through
 * UIConstants.DPIAdjust; PREVIEW_WIDTH also exists in ToolbarMetrics.
 */
package layout.dialog;

import emo.ebeans.UIConstants;

/**
 * 对话框预览相关的布局常量
 */
public interface DialogPreviewMetrics {
    
    // 对话框预览尺寸
    int PREVIEW_WIDTH = UIConstants.DPIAdjust(275);
    int PREVIEW_HEIGHT = UIConstants.DPIAdjust(205);
    
    // 对话框预览内面板
    int PREVIEW_PANEL_WIDTH = UIConstants.DPIAdjust(270);
    int PREVIEW_PANEL_HEIGHT = UIConstants.DPIAdjust(175);
}
