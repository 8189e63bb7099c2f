/*
 * DPI-scaled sizes for the tab stop, envelope and revision dialogs, each fixed when the interface
 * initializes; the preview is 170 by 95 base pixels.
 */
package ui.layout;

import emo.ebeans.UIConstants;

/**
 * Layout constants of the tab stop, envelope and revision dialogs
 */
public interface LayoutConstants {
    /** Width of the tab stop position field and list */
    int LABEL_WIDTH = UIConstants.DPIAdjust(100);
    int INDENT = UIConstants.DPIAdjust(10);
    int MARGIN = UIConstants.DPIAdjust(10);
    /** Size of the envelope icon sample */
    int PREVIEW_WIDTH = UIConstants.DPIAdjust(170);
    int PREVIEW_HEIGHT = UIConstants.DPIAdjust(95);
}
