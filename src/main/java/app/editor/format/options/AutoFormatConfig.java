/*
 * Stores each AutoCorrect and AutoFormat switch as a boolean under its own key in the "autoformat"
 * node of this package's user Preferences. Every accessor pair reads through get and writes
 * through set with a fixed key. indexOf locates words in the AutoCorrect row table, and
 * isFormattedText tests replacement text.
 */
package app.editor.format.options;

import emo.system.AppContext2;

import java.util.List;
import java.util.prefs.Preferences;

/**
 * Options of AutoCorrect and AutoFormat, kept in the user settings (java.util.prefs); on when never set,
 * except "自动完成", off by default.
 */
public final class AutoFormatConfig {
    private static final Preferences PREFS = Preferences.userNodeForPackage(AutoFormatConfig.class).node("autoformat");

    private AutoFormatConfig() {
    }

    private static boolean get(String name) {
        // Every key missing from the node reads as true, except "autoComplete", which reads as
        // false.
        return PREFS.getBoolean(name, !"autoComplete".equals(name));
    }

    private static void set(String name, boolean on) {
        // Preferences may write the value to its backing store later rather than at once.
        PREFS.putBoolean(name, on);
    }

    /**
     * Row of word in the entry table (rows [word, replace with], sorted by word ignoring case); when missing, the row where it would go
     * (the last row when past the end). With ignoreCase false, words differing in case sort uppercase first.
     */
    public static int indexOf(String word, List<?> words, boolean ignoreCase) {
        // Rows must be Lists whose element 0 is the word; String.valueOf turns a null word into
        // "null". E.g. with ignoreCase, "banana" in [apple, Banana, cherry] passes apple (c > 0),
        // stops at Banana (c = 0) and returns 1.
        int i = 0;
        while (i < words.size()) {
            String w = String.valueOf(((List<?>) words.get(i)).get(0));
            // Without ignoreCase, words compare case-insensitively first and then in natural
            // order; "Apple" vs "apple" ties, then 'A' (65) before 'a' (97) puts the uppercase
            // word first.
            int c = ignoreCase ? word.compareToIgnoreCase(w) : String.CASE_INSENSITIVE_ORDER.thenComparing(
                java.util.Comparator.<String>naturalOrder()).compare(word, w);
            if (c <= 0) {
                break;
            }
            i++;
        }
        // Clamping returns the last row for a word past the end (e.g. "zebra" in three rows gives
        // 2 rather than 3), and 0 for an empty table rather than -1; the caller must compare the
        // row to tell a match from an insertion point.
        return Math.max(0, Math.min(i, words.size() - 1));
    }

    /**
     * Whether the replacement text is formatted text: it has symbol font characters (mapped to the private use area U+E000 to U+F8FF).
     */
    public static boolean isFormattedText(String text) {
        // Tests each UTF-16 char; one char in the range is enough, and null gives false.
        return text != null && text.chars().anyMatch(c -> c >= 0xE000 && c <= 0xF8FF);
    }

    // AutoCorrect
    public static boolean isCorrectTwoInitialCaps(AppContext2 app) { return get("twoInitialCaps"); }
    /**
     * Each setter writes the same key its getter reads; if only one side of a pair is renamed, the
     * getter falls back to its default.
     */
    public static void setCorrectTwoInitialCaps(AppContext2 app, boolean on) { set("twoInitialCaps", on); }
    public static boolean isCapitalizeSentences(AppContext2 app) { return get("capitalizeSentences"); }
    public static void setCapitalizeSentences(AppContext2 app, boolean on) { set("capitalizeSentences", on); }
    public static boolean isCapitalizeDayNames(AppContext2 app) { return get("capitalizeDayNames"); }
    public static void setCapitalizeDayNames(AppContext2 app, boolean on) { set("capitalizeDayNames", on); }
    public static boolean isCorrectCapsLock(AppContext2 app) { return get("capsLock"); }
    public static void setCorrectCapsLock(AppContext2 app, boolean on) { set("capsLock", on); }
    public static boolean isReplaceAsYouType(AppContext2 app) { return get("replaceAsYouType"); }
    public static void setReplaceAsYouType(AppContext2 app, boolean on) { set("replaceAsYouType", on); }

    // AutoFormat as you type (layout of the two tabs)
    public static boolean isSheetHyperlinks(AppContext2 app) { return get("sheetHyperlinks"); }
    /**
     * These keys are separate from the AutoFormat keys below, so the two tabs switch
     * independently.
     */
    public static void setSheetHyperlinks(AppContext2 app, boolean on) { set("sheetHyperlinks", on); }
    public static boolean isListNewRows(AppContext2 app) { return get("listNewRows"); }
    public static void setListNewRows(AppContext2 app, boolean on) { set("listNewRows", on); }

    // AutoFormat
    public static boolean isAutoFormat(AppContext2 app) { return get("autoFormat"); }
    public static void setAutoFormat(AppContext2 app, boolean on) { set("autoFormat", on); }
    public static boolean isBuiltinTitleStyle(AppContext2 app) { return get("builtinTitleStyle"); }
    public static void setBuiltinTitleStyle(AppContext2 app, boolean on) { set("builtinTitleStyle", on); }
    public static boolean isAutoBullets(AppContext2 app) { return get("autoBullets"); }
    public static void setAutoBullets(AppContext2 app, boolean on) { set("autoBullets", on); }
    public static boolean isApplyBorder(AppContext2 app) { return get("applyBorder"); }
    public static void setApplyBorder(AppContext2 app, boolean on) { set("applyBorder", on); }
    public static boolean isAutoNumbering(AppContext2 app) { return get("autoNumbering"); }
    public static void setAutoNumbering(AppContext2 app, boolean on) { set("autoNumbering", on); }
    public static boolean isTabIndent(AppContext2 app) { return get("tabIndent"); }
    public static void setTabIndent(AppContext2 app, boolean on) { set("tabIndent", on); }
    public static boolean isPlaceholderTitle(AppContext2 app) { return get("placeholderTitle"); }
    public static void setPlaceholderTitle(AppContext2 app, boolean on) { set("placeholderTitle", on); }
    public static boolean isPlaceholderBody(AppContext2 app) { return get("placeholderBody"); }
    public static void setPlaceholderBody(AppContext2 app, boolean on) { set("placeholderBody", on); }
    public static boolean isStraightQuotes(AppContext2 app) { return get("straightQuotes"); }
    public static void setStraightQuotes(AppContext2 app, boolean on) { set("straightQuotes", on); }
    public static boolean isOrdinalSuperscript(AppContext2 app) { return get("ordinalSuperscript"); }
    public static void setOrdinalSuperscript(AppContext2 app, boolean on) { set("ordinalSuperscript", on); }
    public static boolean isFractionChar(AppContext2 app) { return get("fractionChar"); }
    public static void setFractionChar(AppContext2 app, boolean on) { set("fractionChar", on); }
    public static boolean isDashReplace(AppContext2 app) { return get("dashReplace"); }
    public static void setDashReplace(AppContext2 app, boolean on) { set("dashReplace", on); }
    public static boolean isBoldItalic(AppContext2 app) { return get("boldItalic"); }
    public static void setBoldItalic(AppContext2 app, boolean on) { set("boldItalic", on); }
    public static boolean isHyperlinks(AppContext2 app) { return get("hyperlinks"); }
    public static void setHyperlinks(AppContext2 app, boolean on) { set("hyperlinks", on); }
    public static boolean isParagraphIndent(AppContext2 app) { return get("paragraphIndent"); }
    public static void setParagraphIndent(AppContext2 app, boolean on) { set("paragraphIndent", on); }

    // AutoText
    public static boolean isAutoComplete(AppContext2 app) { return get("autoComplete"); }
    /**
     * This is the one key that defaults to false, through the test in get; any new key defaults to
     * true unless get changes too.
     */
    public static void setAutoComplete(AppContext2 app, boolean on) { set("autoComplete", on); }
}
