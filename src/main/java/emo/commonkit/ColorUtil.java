package emo.commonkit;

import java.awt.Color;

/**
 * 颜色工具：由分量或整数值生成颜色，以及设置值用的整数对象。
 */
public class ColorUtil {
    /** 默认颜色（自动颜色）。 */
    public static final Color defaultColor = Color.BLACK;

    /** 默认突出显示颜色。 */
    public static final Color DEFAULT_HIGHLIGHT = Color.YELLOW;

    /** 表格、列表选中行的背景色。 */
    public static final Color selectionBackground = new Color(51, 120, 200);

    /**
     * 由红、绿、蓝分量（0 到 255）生成颜色。
     */
    public static Color rgb(int red, int green, int blue) {
        return new Color(red, green, blue);
    }

    public static Color fromRgb(int red, int green, int blue) {
        return rgb(red, green, blue);
    }

    public static Color getColor(int red, int green, int blue) {
        return rgb(red, green, blue);
    }

    /**
     * 由三个字节（红、绿、蓝，按无符号数）生成颜色。
     */
    public static Color toColor(byte red, byte green, byte blue) {
        return rgb(red & 0xff, green & 0xff, blue & 0xff);
    }

    /**
     * 由 0xRRGGBB 形式的整数生成颜色。
     */
    public static Color fromRgb(int rgb) {
        return new Color(rgb);
    }

    /**
     * 由红、绿、蓝和不透明度（0 到 255）生成颜色。
     */
    public static Color rgba(int red, int green, int blue, int alpha) {
        return new Color(red, green, blue, alpha);
    }

    public static Color createColor(int red, int green, int blue, int alpha) {
        return rgba(red, green, blue, alpha);
    }

    public static Color getColor(int red, int green, int blue, int alpha) {
        return rgba(red, green, blue, alpha);
    }

    /**
     * 把整数装成 Integer 对象，供设置表、事件参数使用。
     */
    public static Integer toInteger(int value) {
        return Integer.valueOf(value);
    }

    public static Integer valueOf(int value) {
        return toInteger(value);
    }

    public static Integer toObject(int value) {
        return toInteger(value);
    }

    public static Integer getColor(int value) {
        return toInteger(value);
    }

    public static Integer toColorValue(int value) {
        return toInteger(value);
    }
}
