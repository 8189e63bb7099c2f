/*
 * Pixel sizes for lists, list items, the list panel and a list-selection dialog's content area,
 * each computed once through UIConstants.DPIAdjust when the interface initializes; only
 * CONTENT_HEIGHT is derived from other values.
 */
package layout.metrics;

import emo.ebeans.UIConstants;

/**
 * 列表相关的布局常量
 */
public interface ListMetrics {
    
    // 列表尺寸
    int LIST_WIDTH = UIConstants.DPIAdjust(180);
    int LIST_HEIGHT = UIConstants.DPIAdjust(82);
    int LIST_GAP = UIConstants.DPIAdjust(6);
    int LIST_INSET = UIConstants.DPIAdjust(4);
    int LIST_PANEL_WIDTH = UIConstants.DPIAdjust(260);
    int LIST_PANEL_HEIGHT = UIConstants.DPIAdjust(190);
    
    // 列表项
    int LIST_ITEM_WIDTH = UIConstants.DPIAdjust(120);
    int LIST_ITEM_HEIGHT = UIConstants.DPIAdjust(100);
    int LIST_BORDER = UIConstants.DPIAdjust(2);

    // 列表选择对话框内容区：标签、列表和按钮行
    int CONTENT_WIDTH = UIConstants.DPIAdjust(240);
    /**
     * Stacks two ITEM_SPACING gaps, LIST_HEIGHT, TAB_GAP and one ICON_SIZE_SMALL, so any change to
     * LIST_HEIGHT above changes this height by the same amount; it must stay declared after
     * LIST_HEIGHT.
     */
    int CONTENT_HEIGHT = app.ui.CommonMetrics.ITEM_SPACING * 2 + LIST_HEIGHT + app.ui.CommonMetrics.TAB_GAP + app.ui.CommonMetrics.ICON_SIZE_SMALL;
}
