package emo.commonkit;

import java.util.TimeZone;

/**
 * 日期的序列值：自 1899 年 12 月 30 日起的天数，小数部分为一天中的时间。
 */
public final class DateKit {
    private DateKit() {
    }

    /** 现在（本地时间）的序列值；dateOnly 为真时只要日期（去掉时间）。 */
    public static double currentSerial(boolean dateOnly) {
        long now = System.currentTimeMillis();
        double d = (now + TimeZone.getDefault().getOffset(now)) / 86400000.0 + 25569.0;
        return dateOnly ? Math.floor(d) : d;
    }
}
