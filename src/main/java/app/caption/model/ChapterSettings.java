/*
 * Static helpers that pack caption numbering options into one long and read them back. They also
 * map numbering styles to format list indexes, build the caption text and sort parallel label
 * lists together. compose is the only builder; the getters and updateEntry all follow its bit
 * layout.
 */
package app.caption.model;

import app.labels.OfficeLabels;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Caption label numbering settings packed into a long: bits 0-7 numbering style (a style of app.numbering.format.InsertValidator),
 * bit 8 caption above the selected item, bit 9 include chapter number, bits 10-13 chapter start style (index of heading 1 to 9),
 * bits 14-17 separator (index into OfficeLabels.dashSymbols).
 */
public final class ChapterSettings {
    private ChapterSettings() {
    }

    /** Numbering styles for the number formats (entries of FieldData.formatNames): 1 2 3, a b c, A B C, i ii iii, I II III, 一 二 三. */
    private static final int[] FORMATS = {0, 4, 3, 2, 1, 39};

    private static final long ABOVE = 1 << 8, CHAPTER = 1 << 9;

    /**
     * Builds settings from separator, above, chapter start style, whether the chapter number is included and numbering style.
     */
    public static long compose(int separator, boolean above, int chapterStyle, boolean chapter, int format) {
        // Each field is masked before it is shifted, so an out-of-range value cannot spill into
        // its neighbours. For example, separator 1, above, style 2, chapter and format 4 give
        // 4|256|512|2048|16384 = 19204.
        return (format & 0xff) | (above ? ABOVE : 0) | (chapter ? CHAPTER : 0) | (long) (chapterStyle & 0xf) << 10
            | (long) (separator & 0xf) << 14;
    }

    /** Same as compose. */
    public static long createEntry(int separator, boolean above, int chapterStyle, boolean chapter, int format) {
        return compose(separator, above, chapterStyle, chapter, format);
    }

    public static int getFormat(long settings) {
        return (int) (settings & 0xff);
    }

    /** Index of the numbering style in FieldData.formatNames, or 0 if it is not there. */
    public static int toFormatIndex(int format) {
        // Linear search; an unknown style falls back to index 0, the 1 2 3 entry.
        for (int i = 0; i < FORMATS.length; i++) {
            if (FORMATS[i] == format) {
                return i;
            }
        }
        return 0;
    }

    public static int toFormat(int index) {
        // There is no bounds check: index must be 0-5, or an ArrayIndexOutOfBoundsException is
        // thrown.
        return FORMATS[index];
    }

    public static boolean includesChapterNumber(long settings) {
        return (settings & CHAPTER) != 0;
    }

    public static int getChapterStyle(long settings) {
        // Shift, then mask: for 19204, 19204>>10 = 18 and 18&15 = 2; getSeparator gives 19204>>14
        // = 1 and 1&15 = 1.
        return (int) (settings >> 10 & 0xf);
    }

    public static int getSeparator(long settings) {
        return (int) (settings >> 14 & 0xf);
    }

    /** Whether the caption is above the selected item (item 0 of the position combo box). */
    public static boolean isFlagSet(long settings) {
        return (settings & ABOVE) != 0;
    }

    /** Same as isFlagSet: the numbering dialog keeps this bit as it is. */
    public static boolean hasSemicolon(long settings) {
        return isFlagSet(settings);
    }

    /** Rewrites the position in the settings from the position combo box index (0 above, 1 below). */
    public static long updateEntry(long settings, int position) {
        // Any index other than 0 clears the above bit; all other bits are kept.
        return position == 0 ? settings | ABOVE : settings & ~ABOVE;
    }

    /**
     * The label and number at the start of the caption, such as "图 1" or "表格 2-A". formats holds the first number of each
     * number format (matching FieldData.formatNames); the chapter number is written in format 0. type is the label's category and does not affect the text.
     */
    public static String buildCaption(String label, long settings, int type, String[] formats) {
        // Format 4 is at index 1, so the number is formats[1], such as a; an unknown style uses
        // formats[0].
        String number = formats[toFormatIndex(getFormat(settings))];
        if (includesChapterNumber(settings)) {
            // The chapter part always comes from formats[0], followed by the separator symbol. For
            // example, if that symbol is a hyphen, chapter 1 and number a give label, a space,
            // then 1-a.
            number = formats[0] + OfficeLabels.dashSymbols[getSeparator(settings)] + number;
        }
        return label + " " + number;
    }

    /** Sorts the name and settings lists together by name (unchanged when sort is false). */
    public static void syncLists(Vector names, Vector ids, boolean sort) {
        syncListsWithTypes(names, ids, null, sort);
    }

    /**
     * Sorts the name, settings and category (may be null) lists together by name (Chinese collation); index i refers to the same label in each list.
     */
    @SuppressWarnings("unchecked")
    public static void syncListsWithTypes(Vector names, Vector ids, Vector types, boolean sort) {
        if (!sort) {
            return;
        }
        // A list of indexes is sorted instead of the names, so the same permutation can be applied
        // to every list.
        List<Integer> order = new ArrayList<Integer>();
        for (int i = 0; i < names.size(); i++) {
            order.add(i);
        }
        Collator collator = Collator.getInstance(Locale.CHINA);
        // Collator.compare casts both arguments to String, so every element of names must be a
        // String.
        order.sort((a, b) -> collator.compare(names.get(a), names.get(b)));
        // Each list is copied first because entries are overwritten in place; every non-null list
        // must be at least as long as names.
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
