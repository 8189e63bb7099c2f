package app.model;

import emo.system.AppContext2;

import java.util.prefs.Preferences;

/**
 * 插入表格（或把文字转换成表格）的设置：行数、列数、列宽方式和固定列宽（磅，0 为自动）、表格样式，
 * 转换时还有文字的分隔方式。“为新表格记忆此尺寸”记下的尺寸和“其他字符”分隔符存在用户设置中。
 */
public class TableSettings {
    private static final Preferences PREFS = Preferences.userNodeForPackage(TableSettings.class);

    private final int rows, columns, widthMode;

    private final float columnWidth;

    private final int[] colorScheme;

    /** 分隔方式：0 段落标记，1 制表符，2 逗号，3 其他字符，4 空格。 */
    private byte separatorMode;

    private String separatorText;

    private boolean convertFromText;

    /**
     * @param widthMode 0 固定列宽，1 根据内容调整，2 根据窗口调整
     * @param colorScheme 表格样式，第 0 项为样式编号（0 无色）
     */
    public TableSettings(int rows, int columns, int widthMode, float columnWidth, int[] colorScheme) {
        this.rows = rows;
        this.columns = columns;
        this.widthMode = widthMode;
        this.columnWidth = columnWidth;
        this.colorScheme = colorScheme != null ? colorScheme : new int[1];
    }

    /**
     * 新表格的设置：记忆过的尺寸，没有时为 2 行 5 列、自动的固定列宽。
     */
    public static TableSettings load(AppContext2 context) {
        return new TableSettings(PREFS.getInt("rows", 2), PREFS.getInt("columns", 5), PREFS.getInt("widthMode", 0),
            PREFS.getFloat("columnWidth", 0), new int[1]);
    }

    /** 记下本设置的尺寸，作为新表格的设置。 */
    public void saveAsDefault(AppContext2 context) {
        PREFS.putInt("rows", rows);
        PREFS.putInt("columns", columns);
        PREFS.putInt("widthMode", widthMode);
        PREFS.putFloat("columnWidth", columnWidth);
    }

    /** 上次用过的“其他字符”分隔符，没有时为 null。 */
    public String getSeparatorText(AppContext2 context) {
        return separatorText != null ? separatorText : PREFS.get("separator", null);
    }

    public static void saveSeparatorText(AppContext2 context, String text) {
        PREFS.put("separator", text);
    }

    /** 分隔符：分隔方式对应的字符，“其他字符”为所给文字的最后一个字符。 */
    public char getSeparator() {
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
