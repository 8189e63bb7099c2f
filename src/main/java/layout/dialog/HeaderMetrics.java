/*
 * Dialog sizes; BUTTON_WIDTH takes CommonMetrics.TOOLBAR_BUTTON_SIZE as it is, with no further
 * DPIAdjust call.
 */
package layout.dialog;

import emo.ebeans.UIConstants;
import app.ui.CommonMetrics;

/**
 * 母版版式对话框的布局常量
 */
public interface HeaderMetrics {
    int LABEL_WIDTH = UIConstants.DPIAdjust(180);
    int CHECK_X = UIConstants.DPIAdjust(10);
    int BUTTON_WIDTH = CommonMetrics.TOOLBAR_BUTTON_SIZE;
}
