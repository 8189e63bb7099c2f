package app.slide.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 页眉页脚中日期的格式。语言 0 为中文，其他为英文；英文的 13 种格式依次对应演示文稿文件中的
 * datetime1 至 datetime13 域。
 */
public class DateFormats {
    public static final String[] CHINESE = {"yyyy/M/d", "yyyy年M月d日", "yyyy年M月d日EEEE", "yyyy年M月", "yyyy年M月d日H时m分",
        "yyyy-M-d", "M月d日", "H时m分", "H:mm", "H:mm:ss", "yyyy年M月d日 H:mm"};

    public static final String[] ENGLISH = {"M/d/yyyy", "EEEE, MMMM d, yyyy", "d MMMM yyyy", "MMMM d, yyyy", "d-MMM-yy",
        "MMMM yy", "MMM-yy", "M/d/yyyy h:mm a", "M/d/yyyy h:mm:ss a", "H:mm", "H:mm:ss", "h:mm a", "h:mm:ss a"};

    private static String[] patterns(int language) {
        return language == 0 ? CHINESE : ENGLISH;
    }

    /**
     * 语言 language 的各格式所示的今天的日期。日期都用公历，calendar 不改变格式。
     */
    public static String[] getFormatNames(int language, int calendar) {
        String[] p = patterns(language);
        String[] names = new String[p.length];
        Date now = new Date();
        for (int i = 0; i < p.length; i++) {
            names[i] = format(language, i, now);
        }
        return names;
    }

    /**
     * 以语言 language 的第 index 个格式写出日期（序号超出时用第一个）。
     */
    public static String format(int language, int index, Date date) {
        String[] p = patterns(language);
        return new SimpleDateFormat(p[index >= 0 && index < p.length ? index : 0], language == 0 ? Locale.CHINA : Locale.US).format(date);
    }

    /** 内容控件日期选取器的格式（同 CHINESE、ENGLISH）。 */
    public static final String[] chinesePatterns = CHINESE, englishPatterns = ENGLISH;
}
