/*
 * Pixel sizes for dialog input fields, their labels, the rows and boxes they sit in, and the field
 * panel, each computed once through UIConstants.DPIAdjust when the interface initializes. No value
 * depends on another, so each can be changed on its own.
 */
package layout.dialog;

import emo.ebeans.UIConstants;

/**
 * 对话框字段相关的布局常量
 */
public interface DialogFieldMetrics {
    
    // 对话框字段尺寸
    int FIELD_WIDTH = UIConstants.DPIAdjust(100);
    int FIELD_HEIGHT = UIConstants.DPIAdjust(20);
    int FIELD_LABEL_WIDTH = UIConstants.DPIAdjust(150);
    int FIELD_LABEL_HEIGHT = UIConstants.DPIAdjust(25);
    int FIELD_WIDE = UIConstants.DPIAdjust(100);
    int FIELD_GAP = UIConstants.DPIAdjust(20);
    
    // 对话框字段面板和边框
    int FIELD_PANEL_WIDTH = UIConstants.DPIAdjust(320);
    int FIELD_PANEL_GAP = UIConstants.DPIAdjust(20);
    int FIELD_BOX = UIConstants.DPIAdjust(220);
    int FIELD_BOX_WIDE = UIConstants.DPIAdjust(220);
    int FIELD_ROW = UIConstants.DPIAdjust(35);
    int FIELD_OFFSET = UIConstants.DPIAdjust(18);
    int FIELD_BORDER = UIConstants.DPIAdjust(3);
    int FIELD_INSET = UIConstants.DPIAdjust(10);
    int FIELD_BORDER_B = UIConstants.DPIAdjust(3);
    int FIELD_BORDER_C = UIConstants.DPIAdjust(4);
    int FIELD_TOTAL = UIConstants.DPIAdjust(150);
}
