/*
 * A size pair of 100 by 20 base pixels, separate from ui.layout.PreviewControl.
 */
package ui.preview;

import emo.ebeans.UIConstants;

/**
 * Size of the page navigator (zoom slider) in the print preview bottom bar.
 */
public interface PreviewControl {
    int WIDTH = UIConstants.DPIAdjust(100);
    int HEIGHT = UIConstants.DPIAdjust(20);
}
