package emo.ss.dialog.format;

import emo.ebeans.UIConstants;

/**
 * 单元格格式和链接编辑对话框的布局常量
 */
public interface LayoutConstants {
    /** 通用间距，同 app.ui.CommonMetrics */
    interface CommonMetrics extends app.ui.CommonMetrics {
    }

    interface DialogSizes {
        /** 单元格格式对话框：分页区宽、高，按钮行纵坐标，对话框高度 */
        interface FormatDialog {
            int WIDTH = UIConstants.DPIAdjust(440);
            int TAB_HEIGHT = UIConstants.DPIAdjust(340);
            int BUTTON_Y = TAB_HEIGHT + UIConstants.DPIAdjust(16);
            int HEIGHT = BUTTON_Y + UIConstants.DPIAdjust(22);
        }
    }
}
