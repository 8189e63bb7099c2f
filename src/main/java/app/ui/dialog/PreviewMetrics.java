package app.ui.dialog;

import emo.ebeans.UIConstants;

/**
 * Position of the preview area of the Asian layout page
 */
public interface PreviewMetrics {
    /** Y of the "预览" title (below the options) */
    int PREVIEW_TITLE_Y = UIConstants.DPIAdjust(200);
}
