/*
 * Holds the number format of one list level and builds its number text. The constructor finds the
 * first placeholder character in the text and records its 1-based position; format copies the text
 * and replaces that character with the styled number. Arrays are copied on get, set and clone, and
 * clone also copies the character settings, so copies never share these; parentData stays shared.
 */
package app.core.format.number;

import app.core.format.CharSpacingSettings;
import app.numbering.format.InsertValidator;

/**
 * Format of one level of a numbered list: number text (formatChars, a placeholder where the number goes, see app.writer.core.text.CharCodes.toNumberChar),
 * number style (style code of InsertValidator.format, 127 for none), start number, number alignment (0 left, 1 centre, 2 right) and
 * alignment position, tab position, indent position (points), and the number's character settings.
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
        // indexOf gives -1 when the text has no placeholder; that leaves placeholders null, and
        // format then returns the text unchanged.
        int slot = text.indexOf(app.writer.core.text.CharCodes.toNumberChar('0', true));
        this.formatChars = text.toCharArray();
        this.placeholders = slot < 0 ? null : new byte[] {(byte) (slot + 1)};
        this.numberStyle = numberStyle;
        this.startNumber = startNumber;
        this.alignPosition = alignPosition;
        // The tab position starts equal to the indent; alignment starts at 0 (left), tabOff at
        // false and charSettings at null.
        this.tabPosition = indent;
        this.indent = indent;
    }

    public char[] getFormatChars() { return formatChars.clone(); }
    public void setFormatChars(char[] chars) { formatChars = chars.clone(); }
    /** Position of each level's number in formatChars (from 1; 0 or null for none). */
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
     * Text of number n: the placeholder replaced by n in the number style (placeholder dropped for style 127).
     */
    public String format(int n) {
        StringBuilder text = new StringBuilder(new String(formatChars));
        // Only the first entry of placeholders is used; positions are 1-based, so slot 2 replaces
        // the character at index 1.
        int slot = placeholders == null ? 0 : placeholders[0];
        // A slot of 0, or one past the end of the text, leaves the text as it is. With the
        // placeholder at index 1 of a three-character text and n = 3, the middle character becomes
        // the styled 3, or is removed for style 127.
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
            // getPlaceholderPositions already returns a copy or null.
            copy.placeholders = getPlaceholderPositions();
            copy.charSettings = charSettings == null ? null : (CharSpacingSettings) charSettings.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Drops the format: clears the text, no longer used. */
    public void dispose() {
        // After dispose, format returns an empty string.
        formatChars = new char[0];
        placeholders = null;
        charSettings = null;
    }
}
