package app.core.format.number;

import app.core.format.CharSpacingSettings;
import app.numbering.format.InsertValidator;

/**
 * 编号列表一级的格式：编号文字（formatChars，编号所在处为占位符，见 app.writer.core.text.CharCodes.toNumberChar）、
 * 编号样式（InsertValidator.format 的样式代码，127 为无编号）、起始编号、编号的对齐方式（0 左，1 居中，2 右）和
 * 对齐位置、制表位位置、缩进位置（磅）、编号的字符设置。
 */
public class NumberFormat implements Cloneable {
    private char[] formatChars;

    private byte[] placeholders;

    private byte numberStyle;

    private int startNumber;

    private byte alignment;

    private float alignPosition, tabPosition, indent;

    private boolean tabOff;

    private Object parentData;

    private CharSpacingSettings charSettings;

    public NumberFormat(String text, byte numberStyle, int startNumber, float alignPosition, float indent) {
        int slot = text.indexOf(app.writer.core.text.CharCodes.toNumberChar('0', true));
        this.formatChars = text.toCharArray();
        this.placeholders = slot < 0 ? null : new byte[] {(byte) (slot + 1)};
        this.numberStyle = numberStyle;
        this.startNumber = startNumber;
        this.alignPosition = alignPosition;
        this.tabPosition = indent;
        this.indent = indent;
    }

    public char[] getFormatChars() { return formatChars.clone(); }
    public void setFormatChars(char[] chars) { formatChars = chars.clone(); }
    /** 各级编号在 formatChars 中的位置（从 1 起，0 或 null 为没有编号）。 */
    public byte[] getPlaceholderPositions() { return placeholders == null ? null : placeholders.clone(); }
    public void setPlaceholderPositions(byte[] p) { placeholders = p == null ? null : p.clone(); }
    public byte getNumberStyle() { return numberStyle; }
    public void setNumberStyle(byte style) { numberStyle = style; }
    public int getStartNumber() { return startNumber; }
    public void setStartNumber(int n) { startNumber = n; }
    public byte getAlignment() { return alignment; }
    public void setAlignment(byte a) { alignment = a; }
    public float getAlignPosition() { return alignPosition; }
    public void setAlignPosition(float v) { alignPosition = v; }
    public float getTabPosition() { return tabPosition; }
    public void setTabPosition(float v) { tabPosition = v; }
    public float getIndent() { return indent; }
    public void setIndent(float v) { indent = v; }
    public boolean isTabOff() { return tabOff; }
    public void setTabOff(boolean b) { tabOff = b; }
    public void setParentData(Object data) { parentData = data; }
    public CharSpacingSettings getCharSettings() { return charSettings; }
    public void setCharSettings(CharSpacingSettings s) { charSettings = s; }

    /**
     * 第 n 个编号的文字：占位符换成按编号样式写出的 n（样式 127 时去掉占位符）。
     */
    public String format(int n) {
        StringBuilder text = new StringBuilder(new String(formatChars));
        int slot = placeholders == null ? 0 : placeholders[0];
        if (slot > 0 && slot <= text.length()) {
            text.replace(slot - 1, slot, numberStyle == 127 ? "" : InsertValidator.format(n, numberStyle));
        }
        return text.toString();
    }

    @Override
    public Object clone() {
        try {
            NumberFormat copy = (NumberFormat) super.clone();
            copy.formatChars = formatChars.clone();
            copy.placeholders = getPlaceholderPositions();
            copy.charSettings = charSettings == null ? null : (CharSpacingSettings) charSettings.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 放弃格式：文字清空，不再使用。 */
    public void dispose() {
        formatChars = new char[0];
        placeholders = null;
        charSettings = null;
    }
}
