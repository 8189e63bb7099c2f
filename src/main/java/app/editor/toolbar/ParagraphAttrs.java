/*
 * Stores paragraph formatting as values in the inherited record, keyed by the negative int keys
 * below and read and written through get, put, getFloat, putFloat, putArray and isSet. Most on/off
 * options are bits packed into the single FLAGS value by setFlag; only AUTO_BEFORE and AUTO_AFTER
 * keep a boolean as its own 1 or 0 value. Measurements go through the float accessors and borders
 * through putArray, each under its own key. Getters supply a default for unset keys: -1 for style
 * and list level, 0 elsewhere.
 */
package app.editor.toolbar;

import app.word.model.RecordState;

/**
 * Paragraph attributes gathered from one property record. Indents and spacing are kept in
 * 1/100 pt, values given in characters or lines in hundredths of a character or line.
 */
public class ParagraphAttrs extends RecordState {
    /**
     * Keys of the record. Each setter writes exactly one key, so setters never share storage,
     * except the flag setters, which all share FLAGS.
     */
    public static final int STYLE = -307, ALIGN = -329, LEFT = -327, RIGHT = -326, FIRST = -325, FIRST_MODE = -440,
        LEFT_CHARS = -441, RIGHT_CHARS = -442, FIRST_CHARS = -443, BEFORE = -324, AFTER = -323, BEFORE_LINES = -444,
        AFTER_LINES = -445, AUTO_BEFORE = -309, AUTO_AFTER = -308, LINE_TYPE = -322, LINE_SPACING = -321,
        OUTLINE_LEVEL = -328, FONT_ALIGN = -317, BIDI = -446, LIST_ID = -447, LIST_LEVEL = -448, TOP_BORDER = -449,
        LEFT_BORDER = -450, BOTTOM_BORDER = -451, RIGHT_BORDER = -452, BETWEEN_BORDER = -453, FLAGS = -454;
    /** Bits of FLAGS. */
    public static final int SIDE_BY_SIDE = 1, KEEP_TOGETHER = 2, KEEP_WITH_NEXT = 4, NO_LINE_NUMBERS = 8,
        NO_AUTO_HYPHENS = 16, WIDOW_CONTROL = 32, KINSOKU = 64, BREAK_WORDS = 128, OVERFLOW_PUNCTUATION = 256,
        TOP_LINE_PUNCTUATION = 512, AUTO_SPACE_DE = 1024, AUTO_SPACE_DN = 2048, PAGE_GRID = 4096, ADJUST_RIGHT = 8192,
        CONTEXTUAL_SPACING = 16384, PAGE_BREAK_BEFORE = 32768;

    /**
     * Read, change, write, with an unset FLAGS counted as 0. Example: flags 6 (KEEP_TOGETHER and
     * KEEP_WITH_NEXT); turning KEEP_TOGETHER off gives 6 & ~2 = 4, and turning it on again gives 4
     * | 2 = 6. Other bits are left as they were, and setting a bit twice changes nothing.
     */
    private void setFlag(int flag, boolean on) {
        int flags = get(FLAGS, 0);
        put(FLAGS, on ? flags | flag : flags & ~flag);
    }

    public void setStyleIndex(int index) {
        put(STYLE, index);
    }

    public int getStyleIndex() {
        // -1 when no style index has been stored.
        return get(STYLE, -1);
    }

    public void setSideBySide(boolean on) {
        setFlag(SIDE_BY_SIDE, on);
    }

    public void setKeepTogether(boolean on) {
        setFlag(KEEP_TOGETHER, on);
    }

    public void setKeepWithNext(boolean on) {
        setFlag(KEEP_WITH_NEXT, on);
    }

    public void setPageBreakBefore(boolean on) {
        setFlag(PAGE_BREAK_BEFORE, on);
    }

    public void setSuppressLineNumbers(boolean on) {
        setFlag(NO_LINE_NUMBERS, on);
    }

    public void setSuppressAutoHyphens(boolean on) {
        setFlag(NO_AUTO_HYPHENS, on);
    }

    public void setWidowControl(boolean on) {
        setFlag(WIDOW_CONTROL, on);
    }

    public void setKinsoku(boolean on) {
        setFlag(KINSOKU, on);
    }

    public void setBreakWords(boolean on) {
        setFlag(BREAK_WORDS, on);
    }

    public void setOverflowPunctuation(boolean on) {
        setFlag(OVERFLOW_PUNCTUATION, on);
    }

    public void setTopLinePunctuation(boolean on) {
        setFlag(TOP_LINE_PUNCTUATION, on);
    }

    public void setAutoSpaceDE(boolean on) {
        setFlag(AUTO_SPACE_DE, on);
    }

    public void setAutoSpaceDN(boolean on) {
        setFlag(AUTO_SPACE_DN, on);
    }

    public void setUsePageGridSettings(boolean on) {
        setFlag(PAGE_GRID, on);
    }

    public void setAdjustRight(boolean on) {
        setFlag(ADJUST_RIGHT, on);
    }

    public void setContextualSpacing(boolean on) {
        setFlag(CONTEXTUAL_SPACING, on);
    }

    /**
     * Stored as a plain 1 or 0 under its own key, not as a FLAGS bit.
     */
    public void setAutoSpaceBefore(boolean on) {
        put(AUTO_BEFORE, on ? 1 : 0);
    }

    public void setAutoSpaceAfter(boolean on) {
        put(AUTO_AFTER, on ? 1 : 0);
    }

    /** 0 left, 1 centre, 2 right, 3 justified, 4 distributed. */
    public void setAlignment(byte value) {
        // The byte is stored as an int; values outside 0 to 4 are written as given.
        put(ALIGN, value);
    }

    public int getBidi() {
        return get(BIDI, 0);
    }

    public void setBidi(int value) {
        put(BIDI, value);
    }

    public void setFontAlignment(short value) {
        put(FONT_ALIGN, value);
    }

    public byte getListLevel() {
        // The int is cast back to byte, so -1 comes back when no level is stored.
        return (byte) get(LIST_LEVEL, -1);
    }

    public void setListLevel(byte level) {
        put(LIST_LEVEL, level);
    }

    public void setListId(int id) {
        put(LIST_ID, id);
    }

    public void setOutlineLevel(int level) {
        put(OUTLINE_LEVEL, level);
    }

    public float getLeftIndent() {
        // 0 when unset. In 1/100 pt, 1800 means 18 pt, a quarter inch.
        return getFloat(LEFT, 0);
    }

    public void setLeftIndent(float points) {
        putFloat(LEFT, points);
    }

    public void setRightIndent(float points) {
        putFloat(RIGHT, points);
    }

    public void setFirstLineIndent(float points) {
        putFloat(FIRST, points);
    }

    public void setLeftIndentChars(float chars) {
        // Hundredths of a character: 200 means two characters.
        putFloat(LEFT_CHARS, chars);
    }

    public float getRightIndentChars() {
        return getFloat(RIGHT_CHARS, 0);
    }

    public void setRightIndentChars(float chars) {
        putFloat(RIGHT_CHARS, chars);
    }

    public float getFirstLineChars() {
        return getFloat(FIRST_CHARS, 0);
    }

    public void setFirstLineChars(float chars) {
        putFloat(FIRST_CHARS, chars);
    }

    public boolean isFirstLineCharsBased() {
        // Decided by whether FIRST_CHARS is stored, not by its value, since getFirstLineChars
        // returns 0 both when it is unset and when it is set to 0.
        return isSet(FIRST_CHARS);
    }

    /** 1 first-line indent, 2 hanging indent. */
    public int getFirstLineMode() {
        // 0 when no mode is stored, which is neither of the two modes above.
        return get(FIRST_MODE, 0);
    }

    public void setFirstLineMode(int mode) {
        put(FIRST_MODE, mode);
    }

    public void setSpaceBefore(float points) {
        putFloat(BEFORE, points);
    }

    public void setSpaceAfter(float points) {
        putFloat(AFTER, points);
    }

    public float getSpaceBeforeLines() {
        // Hundredths of a line: 50 means half a line, and 0 means unset.
        return getFloat(BEFORE_LINES, 0);
    }

    public void setSpaceBeforeLines(float lines) {
        putFloat(BEFORE_LINES, lines);
    }

    public float getSpaceAfterLines() {
        return getFloat(AFTER_LINES, 0);
    }

    public void setSpaceAfterLines(float lines) {
        putFloat(AFTER_LINES, lines);
    }

    /** 0 single, 1 one and a half, 2 double, 3 at least, 4 exactly, 5 multiple. */
    public void setLineSpacingRule(int rule) {
        put(LINE_TYPE, rule);
    }

    /** Points for rules 3 and 4, a multiple of single spacing for rule 5. */
    public void setLineSpacing(float value) {
        putFloat(LINE_SPACING, value);
    }

    public void setTopBorder(short[] border) {
        // Each side and the between-paragraph border is stored as its own array under its own key.
        putArray(TOP_BORDER, border);
    }

    public void setLeftBorder(short[] border) {
        putArray(LEFT_BORDER, border);
    }

    public void setBottomBorder(short[] border) {
        putArray(BOTTOM_BORDER, border);
    }

    public void setRightBorder(short[] border) {
        putArray(RIGHT_BORDER, border);
    }

    public void setBetweenBorder(short[] border) {
        putArray(BETWEEN_BORDER, border);
    }
}
