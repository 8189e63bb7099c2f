package vba.office;

/**
 * 宏中的颜色（0xBBGGRR）与 Java 的颜色（0xRRGGBB）互换。
 */
public class Utilities {
    /** Java 颜色值（高字节的透明度舍去）转为宏颜色值。 */
    public static int translateToVBColor(int rgb) {
        return (rgb & 0xff) << 16 | rgb & 0xff00 | rgb >> 16 & 0xff;
    }

    /** 宏颜色值转为 Java 颜色值。 */
    public static int translateToJavaColor(int color) {
        return translateToVBColor(color);
    }
}
