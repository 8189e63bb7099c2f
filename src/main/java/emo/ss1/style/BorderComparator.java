package emo.ss1.style;

import java.awt.Color;

/**
 * 两条边框线哪一条更显眼：先比宽度，再比线型，再比颜色（越深越显眼）。
 */
public final class BorderComparator {
    private BorderComparator() {
    }

    /** 第一条线（线型 style1，宽度 width1，颜色 color1）是否不比第二条弱；线型 -1 为没有线。 */
    public static boolean isStronger(int style1, int width1, Color color1, int style2, int width2, Color color2) {
        if (style1 < 0 || style2 < 0) {
            return style1 >= 0 || style2 < 0;
        }
        if (width1 != width2) {
            return width1 > width2;
        }
        if (style1 != style2) {
            return style1 > style2;
        }
        return brightness(color1) <= brightness(color2);
    }

    private static int brightness(Color c) {
        return c == null ? 0 : c.getRed() * 299 + c.getGreen() * 587 + c.getBlue() * 114;
    }
}
