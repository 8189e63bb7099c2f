/*
 * Three sizes, each computed once through UIConstants.DPIAdjust when the interface is first
 * initialized.
 */
package app.ui.metrics;

import emo.ebeans.UIConstants;

/**
 * Control sizes of the autocorrect page
 */
public interface ControlSizes {
    /** Width and height of the "替换" field */
    int TEXT_FIELD_WIDTH = UIConstants.DPIAdjust(120);
    int TEXT_FIELD_HEIGHT = UIConstants.DPIAdjust(22);
    /** Width of the "例外" button */
    int BUTTON_WIDTH = UIConstants.DPIAdjust(80);
}
