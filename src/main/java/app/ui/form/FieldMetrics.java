package app.ui.form;

import emo.ebeans.UIConstants;

/**
 * 表单式页面的控件尺寸常量
 */
public interface FieldMetrics {
    // 条码对齐页
    /** 左列下拉框的横坐标（随模式标签加宽）和右列的横坐标 */
    int COLUMN_WIDTH = UIConstants.DPIAdjust(110);
    int ROW_WIDTH = UIConstants.DPIAdjust(230);
    /** 下拉框宽度 */
    int COMBO_STYLE = UIConstants.DPIAdjust(100);
    /** 偏移微调框宽度 */
    int CONTROL_HEIGHT = UIConstants.DPIAdjust(100);
    /** 右列标签的最小宽度和模式标签的补白 */
    int MIN_LABEL_WIDTH = UIConstants.DPIAdjust(70);
    int LABEL_PADDING = UIConstants.DPIAdjust(8);

    // 自动完成页
    /** 控件左边距、输入框和列表宽度 */
    int ANCHOR_X = UIConstants.DPIAdjust(10);
    int ENTRY_WIDTH = UIConstants.DPIAdjust(200);
    /** 词条列表高度（调用方按列表的第二个尺寸传入） */
    int LIST_WIDTH = UIConstants.DPIAdjust(100);
    /** 预览标题的纵坐标（列表之下）及预览区高度 */
    int PREVIEW_Y = UIConstants.DPIAdjust(148);
    int LIST_HEIGHT = UIConstants.DPIAdjust(70);
}
