/*
 * Values are computed once through DPIAdjust; LIST_WIDTH at argument 240 is 20 short of
 * PANEL_INSET's 260.
 */
package app.ui.layout;

import emo.ebeans.UIConstants;

/**
 * Layout constants of the index and table of contents options dialogs
 */
public interface LayoutSpacing {
    int DIALOG_HEIGHT = UIConstants.DPIAdjust(400);
    int PANEL_INSET = UIConstants.DPIAdjust(260);
    int TEXT_GAP = UIConstants.DPIAdjust(4);
    /** Table of contents options dialog: width of the level list */
    int LIST_WIDTH = UIConstants.DPIAdjust(240);
}
