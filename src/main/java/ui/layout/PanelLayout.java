/*
 * Evaluate formula dialog sizes; PANEL_HEIGHT is derived, so moving the separator or resizing the
 * text area changes it.
 */
package ui.layout;

import emo.ebeans.UIConstants;

/**
 * Layout constants of the evaluate formula dialog
 */
public interface PanelLayout {
    int PANEL_WIDTH = UIConstants.DPIAdjust(440);
    int SECOND_COLUMN_X = UIConstants.DPIAdjust(220);
    /** The separator lies below the reference and evaluation area */
    int SEPARATOR_Y = UIConstants.DPIAdjust(110);
    int TEXT_AREA_HEIGHT = UIConstants.DPIAdjust(60);
    /**
     * At base scale this is 110 + 60 + 40 = 210.
     */
    int PANEL_HEIGHT = SEPARATOR_Y + TEXT_AREA_HEIGHT + UIConstants.DPIAdjust(40);
}
