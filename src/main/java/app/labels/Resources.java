package app.labels;

/**
 * 日期和时间格式用的语言、日历和地区名称。
 */
public interface Resources {
    /** 语言（国家/地区）：日期格式表按此序号（0 中文，1 英语，2 日语）。 */
    String[] languageNames = {"中文(中国)", "英语(美国)", "日语"};

    String[] calendarNames = {"公历", "农历"};

    /** 地区：与语言标记 "zh-CN"、"en-US" 对应。 */
    String[] regionNames = {"中文(中国)", "英语(美国)"};

    String[] LOCALE_NAMES = languageNames, CALENDAR_NAMES = calendarNames;

    /** 日期和时间对话框两个复选框（可以更新、使用全角字符）的助记键。 */
    char[] CHECK_LABELS = {'U', 'W'};
}
