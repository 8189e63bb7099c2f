/*
 * Stores paragraph layout switches in a byte array indexed like NAMES, each with a parallel
 * changed flag. Indent and spacing values have their changes tracked as bits in one int, plus one
 * overall changed flag. The named accessors are fixed aliases for array indexes, so NAMES order,
 * DEFAULTS order and those indexes must stay in step. Setting a value never marks it changed; the
 * matching flag has to be set separately, and the three kinds of change tracking do not affect
 * each other.
 */
package app.text.format;

/**
 * Paragraph layout settings (line and page breaks, Chinese layout). Switch values: 0 off, 2 on, 1 undetermined (selected paragraphs differ, or no limit when finding formats);
 * text alignment is an index into ALIGN_OPTIONS. Each value also has a "changed" mark, and only changed values are applied to paragraphs.
 * Value indexes are in NAMES.
 */
public class LayoutSettings {
    /** Text alignment (Chinese layout). */
    public static final String[] ALIGN_OPTIONS = {"顶端对齐", "居中", "基线对齐", "底端对齐", "自动"};

    /** Names of the values (used as paragraph attribute names), by index. */
    public static final String[] NAMES = {"kinsoku", "wordBreak", "punctOverhang", "compressPunct", "autoSpaceLatin",
        "autoSpaceDigit", "alignment", "widowControl", "keepTogether", "keepWithNext", "pageBreakBefore",
        "syllableBreak", "suppressLineNumbers", "reservedFlag", "longCharMode"};

    /** Values when a paragraph has none set: Chinese rules for leading and trailing characters, hanging punctuation, spacing between Chinese and Western text and numbers, widow control on, alignment auto. */
    public static final byte[] DEFAULTS = {2, 0, 2, 0, 2, 2, 4, 2, 0, 0, 0, 0, 0, 0, 0};

    /**
     * One byte per NAMES entry; all start at 0 (off), not at DEFAULTS.
     */
    private final byte[] values = new byte[NAMES.length];

    /**
     * Parallel to values; all false at start.
     */
    private final boolean[] changed = new boolean[NAMES.length];

    /** Value of index i and whether it changed. */
    public byte get(int i) {
        // Returns only the value; an i outside 0 to 14 throws.
        return values[i];
    }

    public void set(int i, byte v) {
        // Does not touch changed[i].
        values[i] = v;
    }

    public boolean isChanged(int i) {
        return changed[i];
    }

    /**
     * Index 0, default 2 (on). Each group below gets, sets and flags one fixed index.
     */
    public byte getKinsoku() { return values[0]; }
    public void setKinsoku(byte v) { values[0] = v; }
    public boolean isKinsokuChanged() { return changed[0]; }
    public void setKinsokuChanged(boolean c) { changed[0] = c; }

    /**
     * Index 1, default 0 (off).
     */
    public byte getWordBreak() { return values[1]; }
    public void setWordBreak(byte v) { values[1] = v; }
    public boolean isWordBreakChanged() { return changed[1]; }
    public void setWordBreakChanged(boolean c) { changed[1] = c; }

    /**
     * Index 2, default 2.
     */
    public byte getPunctOverhang() { return values[2]; }
    public void setPunctOverhang(byte v) { values[2] = v; }
    public boolean isPunctOverhangChanged() { return changed[2]; }
    public void setPunctOverhangChanged(boolean c) { changed[2] = c; }

    public byte getCompressPunct() { return values[3]; }
    public void setCompressPunct(byte v) { values[3] = v; }
    public boolean isCompressPunctChanged() { return changed[3]; }
    public void setCompressPunctChanged(boolean c) { changed[3] = c; }

    /**
     * Indexes 4 and 5 both default to 2, one for Latin text and one for digits.
     */
    public byte getAutoSpaceLatin() { return values[4]; }
    public void setAutoSpaceLatin(byte v) { values[4] = v; }
    public boolean isAutoSpaceLatinChanged() { return changed[4]; }
    public void setAutoSpaceLatinChanged(boolean c) { changed[4] = c; }

    public byte getAutoSpaceDigit() { return values[5]; }
    public void setAutoSpaceDigit(byte v) { values[5] = v; }
    public boolean isAutoSpaceDigitChanged() { return changed[5]; }
    public void setAutoSpaceDigitChanged(boolean c) { changed[5] = c; }

    /**
     * Index 6 holds an ALIGN_OPTIONS index, 0 to 4; the default 4 is 自动.
     */
    public byte getAlignment() { return values[6]; }
    public void setAlignment(byte v) { values[6] = v; }
    public boolean isAlignmentChanged() { return changed[6]; }
    public void setAlignmentChanged(boolean c) { changed[6] = c; }

    /**
     * Index 7 is the only keep or break switch that is on by default.
     */
    public byte getWidowControl() { return values[7]; }
    public void setWidowControl(byte v) { values[7] = v; }
    public boolean isWidowControlChanged() { return changed[7]; }
    public void setWidowControlChanged(boolean c) { changed[7] = c; }

    public byte getKeepTogether() { return values[8]; }
    public void setKeepTogether(byte v) { values[8] = v; }
    public boolean isKeepTogetherChanged() { return changed[8]; }
    public void setKeepTogetherChanged(boolean c) { changed[8] = c; }

    public byte getKeepWithNext() { return values[9]; }
    public void setKeepWithNext(byte v) { values[9] = v; }
    public boolean isKeepWithNextChanged() { return changed[9]; }
    public void setKeepWithNextChanged(boolean c) { changed[9] = c; }

    public byte getPageBreakBefore() { return values[10]; }
    public void setPageBreakBefore(byte v) { values[10] = v; }
    public boolean isPageBreakBeforeChanged() { return changed[10]; }
    public void setPageBreakBeforeChanged(boolean c) { changed[10] = c; }

    public byte getSyllableBreak() { return values[11]; }
    public void setSyllableBreak(byte v) { values[11] = v; }
    public boolean isSyllableBreakChanged() { return changed[11]; }
    public void setSyllableBreakChanged(boolean c) { changed[11] = c; }

    public byte getSuppressLineNumbers() { return values[12]; }
    public void setSuppressLineNumbers(byte v) { values[12] = v; }
    public boolean isSuppressLineNumbersChanged() { return changed[12]; }
    public void setSuppressLineNumbersChanged(boolean c) { changed[12] = c; }

    public byte getReservedFlag() { return values[13]; }
    public void setReservedFlag(byte v) { values[13] = v; }
    public boolean isReservedFlagChanged() { return changed[13]; }
    public void setReservedFlagChanged(boolean c) { changed[13] = c; }

    /**
     * Index 14 is the last in NAMES; a new value needs NAMES and DEFAULTS to grow together.
     */
    public byte getLongCharMode() { return values[14]; }
    public void setLongCharMode(byte v) { values[14] = v; }
    public boolean isLongCharModeChanged() { return changed[14]; }
    public void setLongCharModeChanged(boolean c) { changed[14] = c; }

    // Indents and spacing (the ruler's indent tool): lengths in pixels; in character or line units the character or line counts are kept too. Special indent: 0 none, 1 first line, 2 hanging
    private float left, right, firstLine, leftChars, rightChars, firstLineChars, beforeLines, afterLines;

    /**
     * The InChars and InLines flags say which unit is active. anyChanged is separate from
     * indentChanges and from changed[].
     */
    private boolean leftInChars, rightInChars, firstLineInChars, beforeInLines, afterInLines, anyChanged;

    private int specialType;

    /** Changed indents and spacing: bits LEFT, RIGHT, FIRST_LINE, SPECIAL, BEFORE, AFTER. */
    private int indentChanges;

    /**
     * These are single bits, so they can be ORed: LEFT | AFTER is 33.
     */
    public static final int LEFT = 1, RIGHT = 2, FIRST_LINE = 4, SPECIAL = 8, BEFORE = 16, AFTER = 32;

    /**
     * Sets or clears one bit without touching others: with 1 set, mark(RIGHT, true) gives 3, then
     * mark(LEFT, false) gives 2.
     */
    private void mark(int bit, boolean c) { indentChanges = c ? indentChanges | bit : indentChanges & ~bit; }
    /**
     * True if any bit of the mask is set, so isIndentChanged(LEFT | RIGHT) is true when either
     * side changed.
     */
    public boolean isIndentChanged(int bit) { return (indentChanges & bit) != 0; }
    /**
     * Reads only anyChanged, not the per-value flags or the indent bits.
     */
    public boolean isChanged() { return anyChanged; }
    public void setChanged(boolean c) { anyChanged = c; }

    /**
     * The pixel value and the character count are separate fields; setting one does not convert
     * the other.
     */
    public float getLeft() { return left; }
    public void setLeft(float v) { left = v; }
    public float getLeftChars() { return leftChars; }
    public void setLeftChars(float v) { leftChars = v; }
    public boolean isLeftInChars() { return leftInChars; }
    public void setLeftInChars(boolean b) { leftInChars = b; }
    /**
     * The mark is read back with isIndentChanged(LEFT).
     */
    public void setLeftChanged(boolean c) { mark(LEFT, c); }

    public float getRight() { return right; }
    public void setRight(float v) { right = v; }
    public float getRightChars() { return rightChars; }
    public void setRightChars(float v) { rightChars = v; }
    public boolean isRightInChars() { return rightInChars; }
    public void setRightInChars(boolean b) { rightInChars = b; }
    public void setRightChanged(boolean c) { mark(RIGHT, c); }

    public float getFirstLine() { return firstLine; }
    public void setFirstLine(float v) { firstLine = v; }
    public float getFirstLineChars() { return firstLineChars; }
    public void setFirstLineChars(float v) { firstLineChars = v; }
    public boolean isFirstLineInChars() { return firstLineInChars; }
    public void setFirstLineInChars(boolean b) { firstLineInChars = b; }
    public void setFirstLineChanged(boolean c) { mark(FIRST_LINE, c); }

    /**
     * A change of type is tracked under SPECIAL, separately from the FIRST_LINE length.
     */
    public int getSpecialType() { return specialType; }
    public void setSpecialType(int t) { specialType = t; }
    public void setSpecialChanged(boolean c) { mark(SPECIAL, c); }

    /**
     * Spacing before is held as a line count plus a unit flag, with its change tracked under
     * BEFORE.
     */
    public float getSpaceBeforeLines() { return beforeLines; }
    public void setSpaceBeforeLines(float v) { beforeLines = v; }
    public boolean isSpaceBeforeInLines() { return beforeInLines; }
    public void setSpaceBeforeInLines(boolean b) { beforeInLines = b; }
    public void setSpaceBeforeChanged(boolean c) { mark(BEFORE, c); }

    /**
     * Mirrors spacing before, with its change tracked under AFTER.
     */
    public float getSpaceAfterLines() { return afterLines; }
    public void setSpaceAfterLines(float v) { afterLines = v; }
    public boolean isSpaceAfterInLines() { return afterInLines; }
    public void setSpaceAfterInLines(boolean b) { afterInLines = b; }
    public void setSpaceAfterChanged(boolean c) { mark(AFTER, c); }
}
