/*
 * List and list-panel dimensions, all adjusted bases except LIST_ITEM_SPAN, which with bases
 * before DPIAdjust sums 200 + 6 + 84 = 290.
 */
package app.ui.layout;

import static app.ui.CommonMetrics.*;

import emo.ebeans.UIConstants;

/**
 * 列表布局常量
 */
public interface ListLayout {
    int LIST_WIDTH = UIConstants.DPIAdjust(200);
    int LIST_HEIGHT = UIConstants.DPIAdjust(84);
    int LIST_ITEM_SPAN = LIST_WIDTH + HALF_BORDER + LIST_HEIGHT;
    int LIST_PANEL_WIDTH = UIConstants.DPIAdjust(240);
    int LIST_BORDER = UIConstants.DPIAdjust(4);
    int LIST_SCROLL_WIDTH = UIConstants.DPIAdjust(100);
    int LIST_ICON_GAP = UIConstants.DPIAdjust(7);
    int LIST_MAX_WIDTH = UIConstants.DPIAdjust(250);
    int LIST_MAX_HEIGHT = UIConstants.DPIAdjust(100);
}
