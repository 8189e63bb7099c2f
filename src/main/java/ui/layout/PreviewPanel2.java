/*
 * Fixed base sizes for the lookup wizard, each scaled once by DPIAdjust; AREA_WIDTH 300 lies
 * within MIN_WIDTH 360.
 */
package ui.layout;

import emo.ebeans.UIConstants;

/**
 * Layout constants of the lookup wizard
 */
public interface PreviewPanel2 {
    /** Minimum width of the wizard panel */
    int MIN_WIDTH = UIConstants.DPIAdjust(360);
    /** Width and line height of the description area */
    int AREA_WIDTH = UIConstants.DPIAdjust(300);
    int LINE_HEIGHT = UIConstants.DPIAdjust(18);
    /** Width of the flag combo; connector lines start at its right edge */
    int LEFT_EDGE = UIConstants.DPIAdjust(200);
    int CONTROL_HEIGHT = UIConstants.DPIAdjust(22);
}
