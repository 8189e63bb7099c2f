/*
 * Pixel sizes for a frame (width, height, title height, border and panel width), each computed
 * once through UIConstants.DPIAdjust when the interface initializes.
 */
package layout.metrics;

import emo.ebeans.UIConstants;

/**
 * 框架和边框相关的布局常量
 */
public interface FrameMetrics {
    
    // 框架尺寸
    int FRAME_WIDTH = UIConstants.DPIAdjust(320);
    int FRAME_HEIGHT = UIConstants.DPIAdjust(55);
    int FRAME_TITLE_HEIGHT = UIConstants.DPIAdjust(75);
    int FRAME_BORDER = UIConstants.DPIAdjust(6);
    int FRAME_PANEL_WIDTH = UIConstants.DPIAdjust(100);
    /**
     * Tied to FRAME_TITLE_HEIGHT, so it must stay below it; if each DPIAdjust returned its
     * argument, it would be 75 - 26 = 49.
     */
    int FRAME_CONTENT_HEIGHT = FRAME_TITLE_HEIGHT - UIConstants.DPIAdjust(26);
}
