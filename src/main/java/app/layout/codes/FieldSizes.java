/*
 * Password field width: 160 passed through UIConstants.DPIAdjust when the interface initializes.
 */
package app.layout.codes;

import emo.ebeans.UIConstants;

/**
 * Width of the password field
 */
public interface FieldSizes {
    int FIELD_WIDTH = UIConstants.DPIAdjust(160);
}
