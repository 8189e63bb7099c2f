/*
 * Holds the DPI-scaled sizes of the cell format dialog; BUTTON_Y and HEIGHT are built on
 * TAB_HEIGHT, so changing the tab height also moves the button row and the dialog bottom.
 */
package emo.ss.dialog.format;

import emo.ebeans.UIConstants;

/**
 * Layout constants of the cell format and edit links dialogs
 */
public interface LayoutConstants {
    /** Common spacing, as app.ui.CommonMetrics */
    interface CommonMetrics extends app.ui.CommonMetrics {
    }

    interface DialogSizes {
        /** Cell format dialog: tab area width and height, button row y, dialog height */
        interface FormatDialog {
            int WIDTH = UIConstants.DPIAdjust(440);
            int TAB_HEIGHT = UIConstants.DPIAdjust(340);
            int BUTTON_Y = TAB_HEIGHT + UIConstants.DPIAdjust(16);
            int HEIGHT = BUTTON_Y + UIConstants.DPIAdjust(22);
        }
    }
}
