package app.datetime;

/**
 * 日期和时间对话框的格式表（java.text.SimpleDateFormat 的格式）：按格式编号，1 中文，0 英语，4 至 7 日语；
 * HOUR_THRESHOLDS 为各表中第一个时间格式的序号（按格式编号）。
 */
interface DateFormatTables {
    String[] DATE_FORMATS = {"yyyy-M-d", "yyyy年M月d日", "yyyy年M月d日EEEE", "yyyy年M月", "yyyy-MM-dd", "yy.M.d",
        "yyyy/M/d", "M月d日", "EEEE", "yyyy年M月d日H时m分", "H时m分", "H时m分s秒", "ah时m分", "H:mm", "H:mm:ss"};

    /** 繁体中文界面的中文日期格式。 */
    String[] LOCALE1_DATE_FORMATS = {"yyyy/M/d", "yyyy年M月d日", "yyyy年M月d日EEEE", "yyyy年M月", "yyyy/MM/dd",
        "M月d日", "EEEE", "H時m分", "H時m分s秒", "ah時m分", "H:mm", "H:mm:ss"};

    /** 英语界面的中文日期格式，与 DATE_FORMATS 相同。 */
    String[] LOCALE2_DATE_FORMATS = DATE_FORMATS;

    String[] TIME_FORMATS = {"M/d/yyyy", "EEEE, MMMM d, yyyy", "MMMM d, yyyy", "M/d/yy", "yyyy-MM-dd", "d-MMM-yy",
        "M.d.yy", "MMM. d, yy", "d MMMM yyyy", "MMMM yy", "MMM-yy", "M/d/yyyy h:mm a", "M/d/yyyy h:mm:ss a",
        "h:mm a", "h:mm:ss a", "HH:mm", "HH:mm:ss"};

    String[] TYPE4_FORMATS = {"yyyy/MM/dd", "yyyy年M月d日", "yyyy年M月d日(E)", "yy/MM/dd", "M月d日", "H時mm分",
        "H時mm分ss秒", "HH:mm"};

    String[] TYPE5_FORMATS = TYPE4_FORMATS, TYPE6_FORMATS = TYPE4_FORMATS, TYPE7_FORMATS = TYPE4_FORMATS;

    int[] HOUR_THRESHOLDS = {11, 9, 15, 15, 5, 5, 5, 5};
}
