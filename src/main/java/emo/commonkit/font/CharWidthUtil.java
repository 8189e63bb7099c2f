package emo.commonkit.font;

/**
 * 字符的宽度类别：全角（占两个半角字的宽度）或半角。
 */
public final class CharWidthUtil {
    private CharWidthUtil() {
    }

    /**
     * c 是否为全角字符：汉字、假名、谚文、全角符号和字母、代理对（扩展区的字）；ambiguous 为真时
     * 宽度不定的字符（希腊、西里尔字母，一般标点 U+2010 至 U+2BFF 的符号）也算全角。
     */
    public static boolean isFullWidth(char c, boolean ambiguous) {
        return c >= 0x1100 && c <= 0x115F || c >= 0x2E80 && c <= 0xA4CF || c >= 0xAC00 && c <= 0xD7A3
            || c >= 0xF900 && c <= 0xFAFF || c >= 0xFE30 && c <= 0xFE4F || c >= 0xFF00 && c <= 0xFF60
            || c >= 0xFFE0 && c <= 0xFFE6 || Character.isSurrogate(c)
            || ambiguous && (c >= 0x0391 && c <= 0x0451 || c >= 0x2010 && c <= 0x2BFF);
    }
}
