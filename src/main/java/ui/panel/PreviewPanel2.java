/*
 * Two DPI-scaled sizes, 330 and 120 base pixels.
 */
package ui.panel;

import emo.ebeans.UIConstants;

/**
 * Size of the official document field dialog: dialog width and name list height.
 */
public interface PreviewPanel2 {
    int WIDTH = UIConstants.DPIAdjust(330);

    int ROW_HEIGHT = UIConstants.DPIAdjust(120);
}
