package emo.commonkit.parse;

/**
 * 把文字读成数；不是数（或为 null）时为给出的缺省值。
 */
public final class NumberParser {
    private NumberParser() {
    }

    public static int parseInt(String text, int otherwise) {
        try {
            return text == null ? otherwise : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    public static float parseFloat(String text, float otherwise) {
        try {
            return text == null ? otherwise : Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
