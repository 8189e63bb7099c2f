/*
 * Scroll bar sizes computed through UIConstants.DPIAdjust; only SCROLL_WIDTH tracks
 * app.ui.CommonMetrics, as TOOLBAR_BUTTON_SIZE plus a scaled 10.
 */
package layout.metrics;

import emo.ebeans.UIConstants;
import app.ui.CommonMetrics;

/**
 * 滚动条相关的布局常量
 */
public interface ScrollMetrics {
    
    // 滚动条尺寸
    int SCROLL_WIDTH = CommonMetrics.TOOLBAR_BUTTON_SIZE + UIConstants.DPIAdjust(10);
    int SCROLL_GAP = UIConstants.DPIAdjust(10);
    int SCROLL_TRACK = UIConstants.DPIAdjust(135);
    int SCROLL_THUMB = UIConstants.DPIAdjust(25);
    int SCROLL_LENGTH = UIConstants.DPIAdjust(60);
}
