/*
 * Scaled panel sizes (two panel widths, gap, row height, inner box, button box and padding), each
 * computed once through UIConstants.DPIAdjust; PANEL_WIDTH and PANEL_GAP also exist in
 * DialogPanelMetrics.
 */
package layout.metrics;

import emo.ebeans.UIConstants;

/**
 * 面板相关的布局常量
 */
public interface PanelMetrics {
    
    // 面板尺寸
    int PANEL_WIDTH_LARGE = UIConstants.DPIAdjust(305);
    int PANEL_WIDTH = UIConstants.DPIAdjust(276);
    int PANEL_GAP = UIConstants.DPIAdjust(50);
    int PANEL_ROW = UIConstants.DPIAdjust(70);
    
    // 面板容器
    int PANEL_INNER_WIDTH = UIConstants.DPIAdjust(250);
    int PANEL_INNER_HEIGHT = UIConstants.DPIAdjust(250);
    int PANEL_BUTTON_WIDTH = UIConstants.DPIAdjust(90);
    int PANEL_BUTTON_HEIGHT = UIConstants.DPIAdjust(76);
    int PANEL_PADDING = UIConstants.DPIAdjust(20);
}
