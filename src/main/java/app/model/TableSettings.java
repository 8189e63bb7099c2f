/*
 * Holds the options for a new or converted table: size, width mode, width and style are fixed at
 * construction, while separator mode, separator text and the convert flag are set afterwards. load
 * and saveAsDefault share four keys in the user preferences node of this class's package;
 * saveSeparatorText writes a fifth key that getSeparatorText falls back to. getSeparator resolves
 * the separator choice to one char.
 */
package app.model;

import emo.system.AppContext2;

import java.util.prefs.Preferences;

/**
 * Settings for inserting a table (or converting text to a table): rows, columns, column width mode and fixed width (points, 0 for auto),
 * table style, and for conversion the text separator. The size kept by "为新表格记忆此尺寸" and the "其他字符" separator are in the user settings.
 */
public class TableSettings {
    private static final Preferences PREFS = Preferences.userNodeForPackage(TableSettings.class);

    private final int rows, columns, widthMode;

    private final float columnWidth;

    private final int[] colorScheme;

    /** Separator: 0 paragraph mark, 1 tab, 2 comma, 3 other character, 4 space. */
    private byte separatorMode;

    /**
     * Text typed for the other-character separator; while null, getSeparatorText reads the stored
     * preference instead.
     */
    private String separatorText;

    private boolean convertFromText;

    /**
     * @param widthMode 0 fixed column width, 1 fit to contents, 2 fit to window
     * @param colorScheme the table style; item 0 is the style number (0 no colour)
     */
    public TableSettings(int rows, int columns, int widthMode, float columnWidth, int[] colorScheme) {
        this.rows = rows;
        this.columns = columns;
        this.widthMode = widthMode;
        this.columnWidth = columnWidth;
        // A null scheme becomes a one-item array holding 0, so the style number is always
        // readable.
        this.colorScheme = colorScheme != null ? colorScheme : new int[1];
    }

    /**
     * Settings for a new table: the kept size, else 2 rows by 5 columns with automatic fixed width.
     */
    public static TableSettings load(AppContext2 context) {
        // Missing keys fall back to 2 rows, 5 columns, width mode 0 and width 0; the style always
        // starts as a fresh one-item array.
        return new TableSettings(PREFS.getInt("rows", 2), PREFS.getInt("columns", 5), PREFS.getInt("widthMode", 0),
            PREFS.getFloat("columnWidth", 0), new int[1]);
    }

    /** Keeps this size as the settings for new tables. */
    public void saveAsDefault(AppContext2 context) {
        // Only size, width mode and width are stored; style, separator and the convert flag are
        // not written here.
        PREFS.putInt("rows", rows);
        PREFS.putInt("columns", columns);
        PREFS.putInt("widthMode", widthMode);
        PREFS.putFloat("columnWidth", columnWidth);
    }

    /** The "其他字符" separator used last, null if none. */
    public String getSeparatorText(AppContext2 context) {
        // The instance's own text wins even when empty; the stored value is read only while the
        // field is null.
        return separatorText != null ? separatorText : PREFS.get("separator", null);
    }

    public static void saveSeparatorText(AppContext2 context, String text) {
        PREFS.put("separator", text);
    }

    /** The separator: the character of the separator mode; for "其他字符" the last character of the given text. */
    public char getSeparator() {
        // Mode 3 takes the last character of the text, e.g. "ab;" gives ';'; otherwise the mode
        // indexes the string, so 0 is newline, 1 tab, 2 comma, 4 space, and mode 3 without text
        // falls back to newline. A mode outside 0..4 throws StringIndexOutOfBoundsException.
        return separatorMode == 3 && separatorText != null && !separatorText.isEmpty()
            ? separatorText.charAt(separatorText.length() - 1) : "\n\t,\n ".charAt(separatorMode);
    }

    public int getRows() {
        return rows;
    }

    public int getColumns() {
        return columns;
    }

    public int getWidthMode() {
        return widthMode;
    }

    public float getColumnWidth() {
        return columnWidth;
    }

    public int[] getColorScheme() {
        return colorScheme;
    }

    public byte getSeparatorMode() {
        return separatorMode;
    }

    public void setSeparatorMode(byte mode) {
        separatorMode = mode;
    }

    public void setSeparatorText(String text) {
        separatorText = text;
    }

    public boolean isConvertFromText() {
        return convertFromText;
    }

    public void setConvertFromText(boolean convert) {
        convertFromText = convert;
    }
}
