/*
 * With mask set, ASCII digits become full-width, and mode is unused.
 */
package emo.commonkit.font;

/**
 * Stand-in for the engine's character converter: in number mode (mask) the digits of a range show
 * as full-width digits.
 */
public final class CharConverter {
    public static void convert(char[] chars, int off, int len, int mode, boolean mask) {
        for (int i = off; mask && i < off + len && i < chars.length; i++) {
            if (chars[i] >= '0' && chars[i] <= '9') {
                chars[i] = (char) (chars[i] - '0' + 0xFF10);
            }
        }
    }
}
