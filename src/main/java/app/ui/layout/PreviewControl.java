/*
 * Panel sizes computed once through DPIAdjust. FIRST_COLUMN_X passes 0, and COLUMN_WIDTH and
 * COMBO_WIDTH both pass 120 but change independently. The type shares its simple name with the
 * dialog app.ui.control.style.PreviewControl.
 */
package app.ui.layout;

import emo.ebeans.UIConstants;

/**
 * Layout constants of the conditional sum wizard panels
 */
public interface PreviewControl {
    int MIN_WIDTH = UIConstants.DPIAdjust(360);
    int FIRST_COLUMN_X = UIConstants.DPIAdjust(0);
    int COLUMN_WIDTH = UIConstants.DPIAdjust(120);
    int COMBO_WIDTH = UIConstants.DPIAdjust(120);
    int OPERATOR_WIDTH = UIConstants.DPIAdjust(80);
    int LINE_HEIGHT = UIConstants.DPIAdjust(18);
    int LIST_HEIGHT = UIConstants.DPIAdjust(100);
}
