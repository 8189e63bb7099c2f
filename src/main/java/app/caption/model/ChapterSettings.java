package app.caption.model;

import app.labels.OfficeLabels;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * 题注标签的编号设置，压缩在一个 long 中：位 0-7 编号样式（app.numbering.format.InsertValidator 的样式），
 * 位 8 题注在所选项目上方，位 9 包含章节号，位 10-13 章节起始样式（标题 1 到标题 9 的序号），
 * 位 14-17 分隔符（OfficeLabels.dashSymbols 的序号）。
 */
public final class ChapterSettings {
    private ChapterSettings() {
    }

    /** 编号格式（FieldData.formatNames 的各项）对应的编号样式：1 2 3，a b c，A B C，i ii iii，I II III，一 二 三。 */
    private static final int[] FORMATS = {0, 4, 3, 2, 1, 39};

    private static final long ABOVE = 1 << 8, CHAPTER = 1 << 9;

    /**
     * 由分隔符、在上方、章节起始样式、是否包含章节号和编号样式组成设置。
     */
    public static long compose(int separator, boolean above, int chapterStyle, boolean chapter, int format) {
        return (format & 0xff) | (above ? ABOVE : 0) | (chapter ? CHAPTER : 0) | (long) (chapterStyle & 0xf) << 10
            | (long) (separator & 0xf) << 14;
    }

    /** 同 compose。 */
    public static long createEntry(int separator, boolean above, int chapterStyle, boolean chapter, int format) {
        return compose(separator, above, chapterStyle, chapter, format);
    }

    public static int getFormat(long settings) {
        return (int) (settings & 0xff);
    }

    /** 编号样式在 FieldData.formatNames 中的序号，不在其中时为 0。 */
    public static int toFormatIndex(int format) {
        for (int i = 0; i < FORMATS.length; i++) {
            if (FORMATS[i] == format) {
                return i;
            }
        }
        return 0;
    }

    public static int toFormat(int index) {
        return FORMATS[index];
    }

    public static boolean includesChapterNumber(long settings) {
        return (settings & CHAPTER) != 0;
    }

    public static int getChapterStyle(long settings) {
        return (int) (settings >> 10 & 0xf);
    }

    public static int getSeparator(long settings) {
        return (int) (settings >> 14 & 0xf);
    }

    /** 题注是否在所选项目上方（位置下拉框的第 0 项）。 */
    public static boolean isFlagSet(long settings) {
        return (settings & ABOVE) != 0;
    }

    /** 同 isFlagSet：编号对话框原样保留这一位。 */
    public static boolean hasSemicolon(long settings) {
        return isFlagSet(settings);
    }

    /** 按位置下拉框的序号（0 上方，1 下方）改写设置中的位置。 */
    public static long updateEntry(long settings, int position) {
        return position == 0 ? settings | ABOVE : settings & ~ABOVE;
    }

    /**
     * 题注开头的标签和编号，如“图 1”、“表格 2-A”。formats 为各编号格式的第一个编号（与 FieldData.formatNames
     * 对应），包含章节号时章节号按第 0 个格式写出。type 为标签的类别，不影响文字。
     */
    public static String buildCaption(String label, long settings, int type, String[] formats) {
        String number = formats[toFormatIndex(getFormat(settings))];
        if (includesChapterNumber(settings)) {
            number = formats[0] + OfficeLabels.dashSymbols[getSeparator(settings)] + number;
        }
        return label + " " + number;
    }

    /** 把名称和设置两个列表按名称一起排序（sort 为 false 时不变）。 */
    public static void syncLists(Vector names, Vector ids, boolean sort) {
        syncListsWithTypes(names, ids, null, sort);
    }

    /**
     * 把名称、设置和类别（可为 null）几个列表按名称（中文排序）一起排序，序号 i 在各列表中指同一标签。
     */
    @SuppressWarnings("unchecked")
    public static void syncListsWithTypes(Vector names, Vector ids, Vector types, boolean sort) {
        if (!sort) {
            return;
        }
        List<Integer> order = new ArrayList<Integer>();
        for (int i = 0; i < names.size(); i++) {
            order.add(i);
        }
        Collator collator = Collator.getInstance(Locale.CHINA);
        order.sort((a, b) -> collator.compare(names.get(a), names.get(b)));
        for (Vector v : new Vector[] {names, ids, types}) {
            if (v != null) {
                Vector copy = new Vector(v);
                for (int i = 0; i < order.size(); i++) {
                    v.set(i, copy.get(order.get(i)));
                }
            }
        }
    }
}
