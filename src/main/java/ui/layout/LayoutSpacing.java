package ui.layout;

import emo.ebeans.UIConstants;

/**
 * 预览图标中各行文字的间距
 */
public interface LayoutSpacing {
    int GAP = UIConstants.DPIAdjust(4);
    int lineSpacing = UIConstants.DPIAdjust(4);
}
