package core.text.number.parse;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * 解析用户输入的数字。
 */
public final class NumberParser {
    private NumberParser() {
    }

    /**
     * 按区域设置 locale 解析整段文字 text 为数（可带指数，如 1E-3）；不是数时返回 NaN。
     */
    public static double parseDouble(Locale locale, String text) {
        String s = text.trim();
        ParsePosition pos = new ParsePosition(0);
        Number n = NumberFormat.getNumberInstance(locale).parse(s.toUpperCase(Locale.ROOT), pos);
        if (n == null || pos.getIndex() != s.length()) {
            try {
                return Double.parseDouble(s);
            } catch (NumberFormatException e) {
                return Double.NaN;
            }
        }
        return n.doubleValue();
    }

    /** 按本机的区域设置解析输入的数，同 parseDouble；不是数时为 NaN。 */
    public static double toNumber(String text) {
        return parseDouble(Locale.getDefault(), text);
    }

    public static double toDouble(emo.system.AppContext2 app, String text) {
        return toNumber(text);
    }

    public static double parse(emo.system.AppContext2 app, String text) {
        return toNumber(text);
    }
}
