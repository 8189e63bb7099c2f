/*
 * DPI-scaled values for the background dialog's two modes: each FULL_ constant has a COMPACT_
 * twin, plus shared preview and button values.
 */
package ui.layout;

import emo.ebeans.UIConstants;

/**
 * Layout constants of the background dialog (full and compact mode)
 */
public interface PreviewControl {
    int FULL_WIDTH = UIConstants.DPIAdjust(440);
    /** Leaves a row above the sample panel for the "忽略母版" check box */
    int FULL_SAMPLE_Y = UIConstants.DPIAdjust(26);
    int FULL_SAMPLE_HEIGHT = UIConstants.DPIAdjust(230);
    int FULL_PREVIEW_HEIGHT = UIConstants.DPIAdjust(196);
    int FULL_BUTTON_Y = UIConstants.DPIAdjust(290);
    int COMPACT_WIDTH = UIConstants.DPIAdjust(380);
    /**
     * Compact mode has no check box row, so the sample starts at the top; its sample and preview
     * are 20 base pixels shorter, and its buttons 40 higher, than in full mode.
     */
    int COMPACT_SAMPLE_Y = UIConstants.DPIAdjust(0);
    int COMPACT_SAMPLE_HEIGHT = UIConstants.DPIAdjust(210);
    int COMPACT_PREVIEW_HEIGHT = UIConstants.DPIAdjust(176);
    int COMPACT_BUTTON_Y = UIConstants.DPIAdjust(250);
    int PREVIEW_X = UIConstants.DPIAdjust(10);
    int PREVIEW_Y = UIConstants.DPIAdjust(22);
    int LEFT_BUTTON_X = UIConstants.DPIAdjust(0);
    int APPLY_ALL_MIN_WIDTH = UIConstants.DPIAdjust(90);
    int BUTTON_EXTRA_WIDTH = UIConstants.DPIAdjust(16);
    int WIDE_LABEL_EXTRA = UIConstants.DPIAdjust(20);
}
