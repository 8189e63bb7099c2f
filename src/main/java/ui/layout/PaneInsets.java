/*
 * One DPI-scaled left inset of 4 base pixels.
 */
package ui.layout;

import emo.ebeans.UIConstants;

/**
 * Panel insets
 */
public interface PaneInsets {
    int LEFT_INSET = UIConstants.DPIAdjust(4);
}
