package emo.commonkit;

import emo.ebeans.UIConstants;

/**
 * 文字在控件字体中的宽度（像素）。
 */
public final class TextMeasurer {
    private TextMeasurer() {
    }

    public static int stringWidth(String text) {
        return emo.commonkit.font.FontUtility.getFontMetrics(UIConstants.FONT).stringWidth(text);
    }
}
