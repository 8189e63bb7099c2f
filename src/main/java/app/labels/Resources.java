/*
 * Holds the name arrays of the date and time dialog; the upper-case constants point at the same
 * array objects, so an element changed through either name is seen through both.
 */
package app.labels;

/**
 * Language, calendar and region names for date and time formats.
 */
public interface Resources {
    /** Languages (country/region): the date format tables go by this index (0 Chinese, 1 English, 2 Japanese). */
    String[] languageNames = {"中文(中国)", "英语(美国)", "日语"};

    String[] calendarNames = {"公历", "农历"};

    /** Regions: matching language tags "zh-CN", "en-US". */
    String[] regionNames = {"中文(中国)", "英语(美国)"};

    String[] LOCALE_NAMES = languageNames, CALENDAR_NAMES = calendarNames;

    /** Mnemonics of the two check boxes of the date and time dialog (update automatically, use full-width characters). */
    char[] CHECK_LABELS = {'U', 'W'};
}
