package app.fields.code.util;

import app.fields.dialog.FieldData;
import emo.system.AppContext2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 读域代码：域代码是以空白分隔的若干项，第一项是域名，以反斜杠开头的项是开关，
 * 双引号中的文字（可含空白）算一项。
 */
public final class FieldCodeUtil {
    private FieldCodeUtil() {
    }

    private static final Pattern ITEM = Pattern.compile("\"[^\"]*\"?|\\S+");

    /** 日期域可选的日期图片。 */
    private static final String[] DATE_PICTURES = {"yyyy-M-d", "yyyy年M月d日", "yyyy年M月d日EEEE", "yyyy年M月",
        "yyyy-MM-dd", "yy.M.d", "M/d/yy", "MMMM d, yyyy", "EEEE, MMMM d, yyyy", "d-MMM-yy", "yyyy-M-d H:mm",
        "H:mm", "H:mm:ss", "h:mm a"};

    private static List<String> items(String code) {
        List<String> items = new ArrayList<String>();
        Matcher m = ITEM.matcher(code == null ? "" : code);
        while (m.find()) {
            items.add(m.group());
        }
        return items;
    }

    private static String unquote(String s) {
        return s.length() > 1 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }

    /**
     * 代码中是否有开关 sw（可以是几项，如 "\* MERGEFORMAT"）；ignoreCase 为 true 时不分大小写。
     */
    public static boolean hasSwitch(String code, String sw, boolean ignoreCase) {
        return find(items(code), sw, ignoreCase) >= 0;
    }

    /** 开关 sw 的各项在 items 中连续出现的位置，没有时为 -1。 */
    private static int find(List<String> items, String sw, boolean ignoreCase) {
        List<String> parts = items(sw);
        for (int i = 1; i + parts.size() <= items.size(); i++) {
            int j = 0;
            while (j < parts.size() && (ignoreCase ? parts.get(j).equalsIgnoreCase(items.get(i + j))
                : parts.get(j).equals(items.get(i + j)))) {
                j++;
            }
            if (j == parts.size()) {
                return i;
            }
        }
        return -1;
    }

    /** 开关 sw 后面一项的文字（去掉引号），没有时为 null。 */
    public static String switchValue(String code, String sw) {
        List<String> items = items(code);
        int i = find(items, sw, true);
        return i < 0 || i + 1 >= items.size() ? null : unquote(items.get(i + 1));
    }

    public static boolean hasPathSwitch(String code) {
        return hasSwitch(code, "\\p", true);
    }

    /**
     * 域名后的参数（去掉引号），如书签名、样式名、属性的新值；域名后直接是开关时为 ""。
     */
    public static String getRawArg(String code) {
        List<String> items = items(code);
        return items.size() < 2 || items.get(1).startsWith("\\") ? "" : unquote(items.get(1));
    }

    public static String getStyleArg(String code) {
        return getRawArg(code);
    }

    /**
     * 编号为 fieldCode 的域的代码中的参数（书签名等）；代码不是这个域的时为 null。
     */
    public static String getSwitchArg(String code, int fieldCode) {
        List<String> items = items(code);
        return items.isEmpty() || !items.get(0).equalsIgnoreCase(FieldData.fieldCodes[fieldCode - 50]) ? null
            : getRawArg(code);
    }

    /**
     * 代码中数字格式开关（\* Arabic 等）的名称，即 FieldData.styleItems 的一项；没有时为“无”。
     */
    public static String getPrimaryArg(String code) {
        for (int i = 1; i < FieldData.styleCodes.length; i++) {
            if (hasSwitch(code, FieldData.styleCodes[i], false)) {
                return FieldData.styleItems[i];
            }
        }
        return FieldData.styleItems[0];
    }

    /**
     * 代码中文字格式开关（\* Upper 等）在 FieldData.formatCodes 中除去“无”后的序号，没有时为 -1。
     */
    public static int getNumberIndex(String code) {
        for (int i = 1; i < FieldData.formatCodes.length; i++) {
            if (hasSwitch(code, FieldData.formatCodes[i], true)) {
                return i - 1;
            }
        }
        return -1;
    }

    /**
     * 代码中 \# 开关的数字图片在 FieldData.numberFormats 中的序号，没有时为 -1。
     */
    public static int getFormatIndex(String code) {
        return Arrays.asList(FieldData.numberFormats).indexOf(switchValue(code, "\\#"));
    }

    /**
     * Info 域代码中的信息类别在类别表中的序号，没有时为 -1。
     */
    public static int getInfoIndex(String code) {
        return Arrays.asList(FieldData.optionLists[94 - 50]).indexOf(getRawArg(code));
    }

    /**
     * AutoText 域代码中的词条名在当前文档的“自动图文集”词条中的序号，没有时为 -1。
     */
    public static int getBookmarkIndex(AppContext2 app, String code) {
        return Arrays.asList(app.getDocument().getAutoTextNames()).indexOf(getRawArg(code));
    }

    /** 代码中 \@ 开关的日期图片，没有时为 ""。 */
    public static String getTextArg(String code) {
        String picture = switchValue(code, "\\@");
        return picture == null ? "" : picture;
    }

    /**
     * 日期域可选的日期图片，与 getDateFormats 写出的各项一一对应。
     */
    public static String[] getDateSamples(AppContext2 app) {
        return DATE_PICTURES.clone();
    }

    /**
     * 代码中的日期图片在 getDateSamples 中的序号，没有时为 -1。
     */
    public static int getDateIndex(AppContext2 app, String code) {
        return Arrays.asList(DATE_PICTURES).indexOf(getTextArg(code));
    }

    /**
     * 按各个日期图片写出的现在的日期和时间；chinese 为 true 时月份、星期用中文名称。
     */
    public static String[] getDateFormats(AppContext2 app, String code, Boolean chinese) {
        Date now = new Date();
        String[] dates = new String[DATE_PICTURES.length];
        for (int i = 0; i < dates.length; i++) {
            dates[i] = new SimpleDateFormat(DATE_PICTURES[i], chinese ? Locale.CHINA : Locale.US).format(now);
        }
        return dates;
    }

    /** 目录域代码是否显示页码（没有 \n 开关）。 */
    public static boolean hasPageNumbers(String code) {
        return !hasSwitch(code, "\\n", true);
    }

    /** 目录域代码的页码是否右对齐（没有 \p 开关）。 */
    public static boolean isRightAligned(String code) {
        return !hasSwitch(code, "\\p", true);
    }

    /** 目录域代码中 \l 开关的制表位前导符序号，没有或不是数字时为 0。 */
    public static int getLeaderIndex(String code) {
        String leader = switchValue(code, "\\l");
        return leader != null && leader.matches("[0-9]") ? Integer.parseInt(leader) : 0;
    }
}
