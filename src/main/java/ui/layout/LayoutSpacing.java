/*
 * Two names for the same value of 4 base pixels.
 */
package ui.layout;

import emo.ebeans.UIConstants;

/**
 * Spacing between text lines in preview icons
 */
public interface LayoutSpacing {
    int GAP = UIConstants.DPIAdjust(4);
    int lineSpacing = UIConstants.DPIAdjust(4);
}
