package app.text.format;

/**
 * 段落的版式设置（换行和分页、中文版式）。开关的值：0 关，2 开，1 不确定（所选段落不一致，或查找格式时不限）；
 * 文本对齐方式为 ALIGN_OPTIONS 的序号。每个值另有一个“已改变”标记，只把改变了的值用到段落上。
 * 值的序号见 NAMES。
 */
public class LayoutSettings {
    /** 文本对齐方式（中文版式）。 */
    public static final String[] ALIGN_OPTIONS = {"顶端对齐", "居中", "基线对齐", "底端对齐", "自动"};

    /** 各值的名称（作段落属性名），按序号排列。 */
    public static final String[] NAMES = {"kinsoku", "wordBreak", "punctOverhang", "compressPunct", "autoSpaceLatin",
        "autoSpaceDigit", "alignment", "widowControl", "keepTogether", "keepWithNext", "pageBreakBefore",
        "syllableBreak", "suppressLineNumbers", "reservedFlag", "longCharMode"};

    /** 段落没有设置时的值：中文习惯控制首尾字符、标点溢出、中西文和中文数字间距、孤行控制为开，对齐为自动。 */
    public static final byte[] DEFAULTS = {2, 0, 2, 0, 2, 2, 4, 2, 0, 0, 0, 0, 0, 0, 0};

    private final byte[] values = new byte[NAMES.length];

    private final boolean[] changed = new boolean[NAMES.length];

    /** 序号 i 的值和它是否改变。 */
    public byte get(int i) {
        return values[i];
    }

    public void set(int i, byte v) {
        values[i] = v;
    }

    public boolean isChanged(int i) {
        return changed[i];
    }

    public byte getKinsoku() { return values[0]; }
    public void setKinsoku(byte v) { values[0] = v; }
    public boolean isKinsokuChanged() { return changed[0]; }
    public void setKinsokuChanged(boolean c) { changed[0] = c; }

    public byte getWordBreak() { return values[1]; }
    public void setWordBreak(byte v) { values[1] = v; }
    public boolean isWordBreakChanged() { return changed[1]; }
    public void setWordBreakChanged(boolean c) { changed[1] = c; }

    public byte getPunctOverhang() { return values[2]; }
    public void setPunctOverhang(byte v) { values[2] = v; }
    public boolean isPunctOverhangChanged() { return changed[2]; }
    public void setPunctOverhangChanged(boolean c) { changed[2] = c; }

    public byte getCompressPunct() { return values[3]; }
    public void setCompressPunct(byte v) { values[3] = v; }
    public boolean isCompressPunctChanged() { return changed[3]; }
    public void setCompressPunctChanged(boolean c) { changed[3] = c; }

    public byte getAutoSpaceLatin() { return values[4]; }
    public void setAutoSpaceLatin(byte v) { values[4] = v; }
    public boolean isAutoSpaceLatinChanged() { return changed[4]; }
    public void setAutoSpaceLatinChanged(boolean c) { changed[4] = c; }

    public byte getAutoSpaceDigit() { return values[5]; }
    public void setAutoSpaceDigit(byte v) { values[5] = v; }
    public boolean isAutoSpaceDigitChanged() { return changed[5]; }
    public void setAutoSpaceDigitChanged(boolean c) { changed[5] = c; }

    public byte getAlignment() { return values[6]; }
    public void setAlignment(byte v) { values[6] = v; }
    public boolean isAlignmentChanged() { return changed[6]; }
    public void setAlignmentChanged(boolean c) { changed[6] = c; }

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

    public byte getLongCharMode() { return values[14]; }
    public void setLongCharMode(byte v) { values[14] = v; }
    public boolean isLongCharModeChanged() { return changed[14]; }
    public void setLongCharModeChanged(boolean c) { changed[14] = c; }

    // 缩进和间距（标尺的缩进工具）：长度为像素；以字符、行为单位时另记字符数、行数。特殊缩进：0 无，1 首行，2 悬挂
    private float left, right, firstLine, leftChars, rightChars, firstLineChars, beforeLines, afterLines;

    private boolean leftInChars, rightInChars, firstLineInChars, beforeInLines, afterInLines, anyChanged;

    private int specialType;

    /** 改变了的缩进和间距：LEFT、RIGHT、FIRST_LINE、SPECIAL、BEFORE、AFTER 各位。 */
    private int indentChanges;

    public static final int LEFT = 1, RIGHT = 2, FIRST_LINE = 4, SPECIAL = 8, BEFORE = 16, AFTER = 32;

    private void mark(int bit, boolean c) { indentChanges = c ? indentChanges | bit : indentChanges & ~bit; }
    public boolean isIndentChanged(int bit) { return (indentChanges & bit) != 0; }
    public boolean isChanged() { return anyChanged; }
    public void setChanged(boolean c) { anyChanged = c; }

    public float getLeft() { return left; }
    public void setLeft(float v) { left = v; }
    public float getLeftChars() { return leftChars; }
    public void setLeftChars(float v) { leftChars = v; }
    public boolean isLeftInChars() { return leftInChars; }
    public void setLeftInChars(boolean b) { leftInChars = b; }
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

    public int getSpecialType() { return specialType; }
    public void setSpecialType(int t) { specialType = t; }
    public void setSpecialChanged(boolean c) { mark(SPECIAL, c); }

    public float getSpaceBeforeLines() { return beforeLines; }
    public void setSpaceBeforeLines(float v) { beforeLines = v; }
    public boolean isSpaceBeforeInLines() { return beforeInLines; }
    public void setSpaceBeforeInLines(boolean b) { beforeInLines = b; }
    public void setSpaceBeforeChanged(boolean c) { mark(BEFORE, c); }

    public float getSpaceAfterLines() { return afterLines; }
    public void setSpaceAfterLines(float v) { afterLines = v; }
    public boolean isSpaceAfterInLines() { return afterInLines; }
    public void setSpaceAfterInLines(boolean b) { afterInLines = b; }
    public void setSpaceAfterChanged(boolean c) { mark(AFTER, c); }
}
