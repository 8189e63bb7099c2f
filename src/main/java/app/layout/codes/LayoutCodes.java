/*
 * Divider size: 5 passed through UIConstants.DPIAdjust when the interface initializes.
 */
package app.layout.codes;

import emo.ebeans.UIConstants;

/**
 * Size of the divider
 */
public interface LayoutCodes {
    int SPLIT_BAR_SIZE = UIConstants.DPIAdjust(5);
}
