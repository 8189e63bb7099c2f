package ui.layout;

import emo.ebeans.UIConstants;

/**
 * 查找匹配向导的布局常量
 */
public interface PreviewPanel2 {
    /** 向导面板的最小宽度 */
    int MIN_WIDTH = UIConstants.DPIAdjust(360);
    /** 说明文字区宽度和行高 */
    int AREA_WIDTH = UIConstants.DPIAdjust(300);
    int LINE_HEIGHT = UIConstants.DPIAdjust(18);
    /** 标志下拉框宽度，连接线从其右边缘画起 */
    int LEFT_EDGE = UIConstants.DPIAdjust(200);
    int CONTROL_HEIGHT = UIConstants.DPIAdjust(22);
}
