/*
 * Constant pattern tables chosen by format number, together with the position in each table where
 * the patterns containing a time begin.
 */
package app.datetime;

/**
 * Format tables of the date and time dialog (java.text.SimpleDateFormat patterns) by format number: 1 Chinese, 0 English, 4 to 7 Japanese;
 * HOUR_THRESHOLDS is the index of the first time format in each table (by format number).
 */
interface DateFormatTables {
    /**
     * Under format number 1, time patterns start at index 9 ("yyyy年M月d日H时m分"), as
     * HOUR_THRESHOLDS[1] says.
     */
    String[] DATE_FORMATS = {"yyyy-M-d", "yyyy年M月d日", "yyyy年M月d日EEEE", "yyyy年M月", "yyyy-MM-dd", "yy.M.d",
        "yyyy/M/d", "M月d日", "EEEE", "yyyy年M月d日H时m分", "H时m分", "H时m分s秒", "ah时m分", "H:mm", "H:mm:ss"};

    /** Chinese date formats for the Traditional Chinese UI. */
    String[] LOCALE1_DATE_FORMATS = {"yyyy/M/d", "yyyy年M月d日", "yyyy年M月d日EEEE", "yyyy年M月", "yyyy/MM/dd",
        "M月d日", "EEEE", "H時m分", "H時m分s秒", "ah時m分", "H:mm", "H:mm:ss"};

    /** Chinese date formats for the English UI, the same as DATE_FORMATS. */
    String[] LOCALE2_DATE_FORMATS = DATE_FORMATS;

    /**
     * Holds English date patterns as well as time patterns; entries from index 11 ("M/d/yyyy h:mm
     * a") on contain a time, matching HOUR_THRESHOLDS[0].
     */
    String[] TIME_FORMATS = {"M/d/yyyy", "EEEE, MMMM d, yyyy", "MMMM d, yyyy", "M/d/yy", "yyyy-MM-dd", "d-MMM-yy",
        "M.d.yy", "MMM. d, yy", "d MMMM yyyy", "MMMM yy", "MMM-yy", "M/d/yyyy h:mm a", "M/d/yyyy h:mm:ss a",
        "h:mm a", "h:mm:ss a", "HH:mm", "HH:mm:ss"};

    String[] TYPE4_FORMATS = {"yyyy/MM/dd", "yyyy年M月d日", "yyyy年M月d日(E)", "yy/MM/dd", "M月d日", "H時mm分",
        "H時mm分ss秒", "HH:mm"};

    /**
     * Format numbers 5 to 7 share the very same array object as 4, so changing one element changes
     * all four.
     */
    String[] TYPE5_FORMATS = TYPE4_FORMATS, TYPE6_FORMATS = TYPE4_FORMATS, TYPE7_FORMATS = TYPE4_FORMATS;

    /**
     * The value 5 for numbers 4 to 7 points at "H時mm分" in TYPE4_FORMATS. The value 15 equals the
     * length of the 15-entry DATE_FORMATS, which leaves no index in that table for time patterns.
     */
    int[] HOUR_THRESHOLDS = {11, 9, 15, 15, 5, 5, 5, 5};
}
