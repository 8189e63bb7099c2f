package app.ui.dialog;

import emo.ebeans.UIConstants;

/**
 * Size constants of the change tracking dialogs
 */
public interface DialogMetrics2 {
    /** Highlight changes: width of the right column combo boxes and range field */
    int FIELD_WIDTH = UIConstants.DPIAdjust(180);
    /** Accept or reject changes: height of the change info area */
    int TEXT_AREA_HEIGHT = UIConstants.DPIAdjust(80);
}
