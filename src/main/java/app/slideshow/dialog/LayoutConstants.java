package app.slideshow.dialog;

import emo.ebeans.UIConstants;

/**
 * 放映对话框的布局常量
 */
public interface LayoutConstants {
    /** 通用间距，同 app.ui.CommonMetrics */
    interface CommonMetrics extends app.ui.CommonMetrics {
    }

    interface DialogMetrics {
        /** 播放 CD 选项对话框：两个磁道微调框及其标签 */
        interface ButtonMetrics {
            int EDGE_GAP = UIConstants.DPIAdjust(10);
            /** 微调框左侧标签的宽度 */
            int FIELD_GAP = UIConstants.DPIAdjust(56);
            int FIELD_WIDTH = UIConstants.DPIAdjust(60);
        }

        /** 自定义放映对话框：放映列表及右侧按钮列 */
        interface ListMetrics {
            int LIST_WIDTH = UIConstants.DPIAdjust(200);
            int LIST_HEIGHT = UIConstants.DPIAdjust(160);
            int BUTTON_WIDTH = UIConstants.DPIAdjust(80);
            /** 第一个按钮与列表顶端（标签之下）对齐 */
            int FIRST_BUTTON_Y = UIConstants.DPIAdjust(18);
        }
    }
}
