package app.format.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 按格式写出日期序列值（自 1899 年 12 月 30 日起的天数，小数部分为时间）。
 */
public final class DateFormat {
    private DateFormat() {
    }

    /** 1899-12-30 0:00（本地时间）距 1970-01-01 的毫秒数。 */
    private static long epoch() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(1899, 11, 30);
        return c.getTimeInMillis();
    }

    /**
     * 序列值 value 按 java.text.SimpleDateFormat 的格式 pattern 写出；格式中有汉字时月份、星期用中文。
     */
    public static String format(double value, String pattern) {
        boolean chinese = pattern.codePoints().anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN);
        long millis = epoch() + Math.round(value * 86400000d);
        return new SimpleDateFormat(pattern, chinese ? Locale.CHINA : Locale.US).format(new Date(millis));
    }

    /** 时刻 millis 的序列值。 */
    public static double toSerial(long millis) {
        return (millis - epoch()) / 86400000d;
    }
}
