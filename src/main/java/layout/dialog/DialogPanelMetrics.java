/*
 * Pixel sizes for dialog panels in small and normal sizes, with gaps, borders, offsets, item
 * widths and line widths, each computed once through UIConstants.DPIAdjust when the interface
 * initializes. PANEL_WIDTH and PANEL_GAP also exist in PanelMetrics, and PANEL_WIDTH and
 * PANEL_HEIGHT in ToolbarMetrics, so a class implementing several of these must qualify those
 * names.
 */
package layout.dialog;

import emo.ebeans.UIConstants;

/**
 * 对话框面板区域相关的布局常量
 */
public interface DialogPanelMetrics {
    
    // 对话框面板内边距
    int PANEL_INSET = UIConstants.DPIAdjust(10);
    
    // 对话框面板尺寸
    int PANEL_WIDTH_SMALL = UIConstants.DPIAdjust(68);
    int PANEL_HEIGHT_SMALL = UIConstants.DPIAdjust(70);
    int PANEL_WIDTH = UIConstants.DPIAdjust(125);
    int PANEL_HEIGHT = UIConstants.DPIAdjust(100);
    
    // 对话框面板间距和边框
    int PANEL_GAP = UIConstants.DPIAdjust(25);
    int PANEL_BORDER = UIConstants.DPIAdjust(5);
    int PANEL_OFFSET = UIConstants.DPIAdjust(30);
    int PANEL_ITEM = UIConstants.DPIAdjust(90);
    int PANEL_ITEM_WIDE = UIConstants.DPIAdjust(125);
    int PANEL_LINE = UIConstants.DPIAdjust(1);
    int PANEL_LINE_WIDE = UIConstants.DPIAdjust(2);
    int PANEL_BORDER_B = UIConstants.DPIAdjust(2);
    int PANEL_BORDER_C = UIConstants.DPIAdjust(6);
}
