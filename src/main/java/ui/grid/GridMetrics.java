package ui.grid;

import emo.ebeans.UIConstants;

/**
 * 首字下沉对话框的尺寸：三个位置按钮一行及微调框
 */
public interface GridMetrics {
    int DIALOG_WIDTH = UIConstants.DPIAdjust(260);
    /** 按钮行的左上角 */
    int GRID_LEFT = UIConstants.DPIAdjust(10);
    int GRID_TOP = UIConstants.DPIAdjust(20);
    /** 位置按钮的宽、高及间距 */
    int BUTTON_WIDTH = UIConstants.DPIAdjust(60);
    int BUTTON_HEIGHT = UIConstants.DPIAdjust(60);
    int BUTTON_GAP = UIConstants.DPIAdjust(20);
    int SPINNER_WIDTH = UIConstants.DPIAdjust(90);
}
