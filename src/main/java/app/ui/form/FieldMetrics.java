/*
 * Every field is implicitly public static final and is computed once, through
 * UIConstants.DPIAdjust, when the interface is first initialized.
 */
package app.ui.form;

import emo.ebeans.UIConstants;

/**
 * Control size constants of the form-style pages
 */
public interface FieldMetrics {
    // barcode alignment page
    /** X of the left column combo boxes (widened with the mode label) and x of the right column */
    int COLUMN_WIDTH = UIConstants.DPIAdjust(110);
    /**
     * Following the pairing above, the left combo boxes start at argument 110 and are COMBO_STYLE
     * (100) wide, so they end at 210, 20 short of this column.
     */
    int ROW_WIDTH = UIConstants.DPIAdjust(230);
    /** Combo box width */
    int COMBO_STYLE = UIConstants.DPIAdjust(100);
    /** Offset spinner width */
    int CONTROL_HEIGHT = UIConstants.DPIAdjust(100);
    /** Minimum width of the right column labels and padding of the mode label */
    int MIN_LABEL_WIDTH = UIConstants.DPIAdjust(70);
    int LABEL_PADDING = UIConstants.DPIAdjust(8);

    // autocomplete page
    /** Left margin of the controls, width of the input field and list */
    int ANCHOR_X = UIConstants.DPIAdjust(10);
    /**
     * With ANCHOR_X at 10, the field and list run from argument 10 to 210.
     */
    int ENTRY_WIDTH = UIConstants.DPIAdjust(200);
    /** Height of the entry list (the caller passes it as the list's second size) */
    int LIST_WIDTH = UIConstants.DPIAdjust(100);
    /** Y of the preview title (below the list) and height of the preview area */
    int PREVIEW_Y = UIConstants.DPIAdjust(148);
    int LIST_HEIGHT = UIConstants.DPIAdjust(70);
}
