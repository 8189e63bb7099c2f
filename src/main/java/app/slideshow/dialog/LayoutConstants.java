/*
 * Groups the show dialogs' sizes into nested interfaces, one per dialog. Each value passes through
 * UIConstants.DPIAdjust once, when its interface is first initialized.
 */
package app.slideshow.dialog;

import emo.ebeans.UIConstants;

/**
 * Layout constants of the show dialogs
 */
public interface LayoutConstants {
    /** Common spacing, same as app.ui.CommonMetrics */
    interface CommonMetrics extends app.ui.CommonMetrics {
    }

    interface DialogMetrics {
        /** Play CD options dialog: the two track spinners and their labels */
        interface ButtonMetrics {
            int EDGE_GAP = UIConstants.DPIAdjust(10);
            /** Width of the label left of a spinner */
            int FIELD_GAP = UIConstants.DPIAdjust(56);
            int FIELD_WIDTH = UIConstants.DPIAdjust(60);
        }

        /** Custom show dialog: the show list and the button column on its right */
        interface ListMetrics {
            /**
             * The list's base size is 200 by 160, and the button column beside it is 80 wide
             * before adjustment.
             */
            int LIST_WIDTH = UIConstants.DPIAdjust(200);
            int LIST_HEIGHT = UIConstants.DPIAdjust(160);
            int BUTTON_WIDTH = UIConstants.DPIAdjust(80);
            /** The first button lines up with the list's top (below the label) */
            int FIRST_BUTTON_Y = UIConstants.DPIAdjust(18);
        }
    }
}
