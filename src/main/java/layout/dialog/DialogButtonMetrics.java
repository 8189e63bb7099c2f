/*
 * Pixel sizes for dialog buttons, their borders and insets, and the panel holding them, each the
 * result of UIConstants.DPIAdjust on a fixed number. The initializers call a method, so they are
 * not compile-time constants: readers get them at run time, and each call runs once, when the
 * interface is first initialized.
 */
package layout.dialog;

import emo.ebeans.UIConstants;

/**
 * 对话框按钮相关的布局常量
 */
public interface DialogButtonMetrics {
    
    // 对话框按钮间距
    int BUTTON_GAP = UIConstants.DPIAdjust(10);
    /**
     * BUTTON_WIDTH and BUTTON_HEIGHT also exist in WindowMetrics, and BUTTON_HEIGHT in
     * ToolbarMetrics, so a class implementing more than one of these interfaces must qualify them.
     */
    int BUTTON_WIDTH = UIConstants.DPIAdjust(75);
    int BUTTON_HEIGHT = UIConstants.DPIAdjust(75);
    int BUTTON_SPACING = UIConstants.DPIAdjust(40);
    
    // 对话框按钮边框
    int BUTTON_BORDER = UIConstants.DPIAdjust(1);
    int BUTTON_BORDER_WIDE = UIConstants.DPIAdjust(2);
    int BUTTON_FOCUS = UIConstants.DPIAdjust(2);
    
    // 对话框按钮内边距
    int BUTTON_INSET_A = UIConstants.DPIAdjust(3);
    int BUTTON_INSET_B = UIConstants.DPIAdjust(4);
    int BUTTON_INSET_C = UIConstants.DPIAdjust(3);
    int BUTTON_INSET_D = UIConstants.DPIAdjust(4);
    
    // 对话框按钮面板尺寸
    int BUTTON_PANEL_WIDTH = UIConstants.DPIAdjust(220);
    int BUTTON_PANEL_HEIGHT = UIConstants.DPIAdjust(271);
}
