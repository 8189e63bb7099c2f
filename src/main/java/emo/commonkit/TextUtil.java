package emo.commonkit;

import java.text.Collator;
import java.util.Locale;

/**
 * 文字的比较。
 */
public final class TextUtil {
    private TextUtil() {
    }

    /**
     * 按中文的排序规则（汉字按拼音）比较两段文字；caseSensitive 为 false 时不分大小写。
     */
    public static int compare(String a, String b, boolean caseSensitive) {
        Collator collator = Collator.getInstance(Locale.CHINA);
        collator.setStrength(caseSensitive ? Collator.TERTIARY : Collator.SECONDARY);
        return collator.compare(a, b);
    }

    /**
     * 文字在控件字体 UIConstants.FONT 中的宽度（像素）。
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
     * 放得下文字 text 的按钮宽度：文字宽度加两边各 12 像素，至少 72（按 DPI 缩放）。
     */
    public static int getButtonWidth(String text) {
        return Math.max(emo.ebeans.UIConstants.DPIAdjust(72), stringWidth(text) + emo.ebeans.UIConstants.DPIAdjust(24));
    }
}
