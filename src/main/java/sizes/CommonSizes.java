/*
 * Pixel sizes shared by the setup dialogs, each a base value scaled by UIConstants.DPIAdjust once,
 * when the interface initializes, so they keep the scaling in effect at that moment. MessageSizes
 * derives values from ICON_LEFT and BUTTON_GAP.
 */
package sizes;

import emo.ebeans.UIConstants;

/**
 * Sizes shared by the setup dialogs (CD Key, message)
 */
public interface CommonSizes {
    int MARGIN = UIConstants.DPIAdjust(10);
    int LABEL_HEIGHT = UIConstants.DPIAdjust(18);
    int FIELD_HEIGHT = UIConstants.DPIAdjust(22);
    int ROW_GAP = UIConstants.DPIAdjust(12);
    int BUTTON_WIDTH = UIConstants.DPIAdjust(72);
    int BUTTON_HEIGHT = UIConstants.DPIAdjust(22);
    int BUTTON_GAP = UIConstants.DPIAdjust(6);
    /** X of the message icon */
    int ICON_LEFT = UIConstants.DPIAdjust(12);
}
