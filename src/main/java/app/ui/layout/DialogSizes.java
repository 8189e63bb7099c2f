/*
 * Sizes for several dialogs, each computed once through DPIAdjust when the interface initializes.
 */
package app.ui.layout;

import emo.ebeans.UIConstants;

/**
 * Size constants of the protect sheet, share workbook, password, insert rows and numbering dialogs
 */
public interface DialogSizes {
    int DIALOG_WIDTH = UIConstants.DPIAdjust(280);
    /**
     * CONTENT_WIDTH copies this value, so changing it resizes the password field too. It must stay
     * declared before CONTENT_WIDTH, which reads it by simple name.
     */
    int FIELD_WIDTH = UIConstants.DPIAdjust(260);
    int LIST_HEIGHT = UIConstants.DPIAdjust(100);
    /** Password dialog: width of the password field and caption */
    int CONTENT_WIDTH = FIELD_WIDTH;
    /** Insert rows dialog: width of the row count spinner */
    int SPINNER_WIDTH = UIConstants.DPIAdjust(80);
    /** Numbering dialog: preview width and height */
    int PREVIEW_WIDTH = UIConstants.DPIAdjust(400);
    int PREVIEW_HEIGHT = UIConstants.DPIAdjust(100);
}
