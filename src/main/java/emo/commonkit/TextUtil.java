/*
 * Compares text with a Chinese collator and measures text in the control font to size buttons.
 */
package emo.commonkit;

import java.text.Collator;
import java.util.Locale;

/**
 * Text comparison.
 */
public final class TextUtil {
    private TextUtil() {
    }

    /**
     * Compares two texts by Chinese collation (Chinese characters by pinyin); ignores case when caseSensitive is false.
     */
    public static int compare(String a, String b, boolean caseSensitive) {
        // A new collator is created on each call, so strength settings never carry over between
        // calls.
        Collator collator = Collator.getInstance(Locale.CHINA);
        // SECONDARY ignores case but still tells accents apart; TERTIARY also tells case apart.
        collator.setStrength(caseSensitive ? Collator.TERTIARY : Collator.SECONDARY);
        return collator.compare(a, b);
    }

    /**
     * Width of text in control font UIConstants.FONT (pixels).
     */
    public static int stringWidth(String text) {
        return new java.awt.Canvas().getFontMetrics(emo.ebeans.UIConstants.FONT).stringWidth(text);
    }

    public static int measureWidth(String text) {
        return stringWidth(text);
    }

    public static int measureText(String text) {
        return stringWidth(text);
    }

    /**
     * Button width that fits text: text width plus 12 pixels each side, at least 72 (scaled by DPI).
     */
    public static int getButtonWidth(String text) {
        // Without scaling, a 30-pixel text gives max(72, 54) = 72, and a 100-pixel text gives 124.
        return Math.max(emo.ebeans.UIConstants.DPIAdjust(72), stringWidth(text) + emo.ebeans.UIConstants.DPIAdjust(24));
    }
}
