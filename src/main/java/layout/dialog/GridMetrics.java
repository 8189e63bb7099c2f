/*
 * Four pixel sizes for a dialog's buttons, checkbox indent and spinners, each scaled once via
 * DPIAdjust.
 */
package layout.dialog;

import emo.ebeans.UIConstants;

/**
 * 网格线和参考线对话框的布局常量
 */
public interface GridMetrics {
    int BUTTON_WIDTH = UIConstants.DPIAdjust(110);
    int CHECK_INDENT = UIConstants.DPIAdjust(10);
    int SPINNER_WIDTH = UIConstants.DPIAdjust(100);
    int SPINNER_LABEL_GAP = UIConstants.DPIAdjust(60);
}
