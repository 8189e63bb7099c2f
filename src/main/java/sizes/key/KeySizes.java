/*
 * DPI-scaled positions for the key dialog's single row of fields.
 */
package sizes.key;

import emo.ebeans.UIConstants;

/**
 * CD Key dialog: five input fields in a row
 */
public interface KeySizes {
    int LEFT = UIConstants.DPIAdjust(12);
    int TOP = UIConstants.DPIAdjust(10);
    /** Width of each field, step between two fields and offset of the hyphen between them */
    int FIELD_WIDTH = UIConstants.DPIAdjust(50);
    /**
     * Exceeds FIELD_WIDTH by 14 base pixels, the gap between two fields in which the hyphen sits.
     */
    int FIELD_STEP = UIConstants.DPIAdjust(64);
    int DASH_OFFSET = UIConstants.DPIAdjust(3);
}
