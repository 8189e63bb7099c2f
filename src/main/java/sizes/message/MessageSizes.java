/*
 * Message dialog constants, partly derived from CommonSizes so the icon and the text stay aligned
 * with the shared margins.
 */
package sizes.message;

import emo.ebeans.UIConstants;
import sizes.CommonSizes;

/**
 * Setup message dialog: icon on the left, text on the right
 */
public interface MessageSizes {
    int ICON_SIZE = UIConstants.DPIAdjust(32);
    int ICON_SPACE = UIConstants.DPIAdjust(12);
    /** X of the text area: right of the icon plus ICON_SPACE */
    int TEXT_LEFT = CommonSizes.ICON_LEFT + ICON_SIZE + ICON_SPACE;
    int LINE_SPACING = UIConstants.DPIAdjust(4);
    /** With two buttons, distance of the right button from the center line (half the button gap) */
    int BUTTON_OFFSET = CommonSizes.BUTTON_GAP / 2;
}
