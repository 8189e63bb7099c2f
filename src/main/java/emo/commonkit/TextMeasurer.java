/*
 * Measures the pixel width of text in UIConstants.FONT, using font metrics from FontUtility.
 */
package emo.commonkit;

import emo.ebeans.UIConstants;

/**
 * Width of text in the control font (pixels).
 */
public final class TextMeasurer {
    private TextMeasurer() {
    }

    public static int stringWidth(String text) {
        return emo.commonkit.font.FontUtility.getFontMetrics(UIConstants.FONT).stringWidth(text);
    }
}
