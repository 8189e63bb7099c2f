package app.draw.pen;

import java.awt.Color;

/**
 * 程序的标记笔设置：笔的种类、颜色、各种笔的线型，以及是否在用橡皮擦。
 */
public final class MarkPenSettings {
    private static Color color = Color.RED;

    private static int type;

    private static final int[] lineStyles = new int[16];

    public static boolean rubber;

    private MarkPenSettings() {
    }

    public static Color getColor() {
        return color;
    }

    public static void setColor(Color c) {
        color = c;
    }

    public static int getType() {
        return type;
    }

    public static void setType(int t) {
        type = t;
    }

    /** 种类为 t 的笔的线型。 */
    public static int getLineStyle(int t) {
        return lineStyles[Math.floorMod(t, lineStyles.length)];
    }

    public static void setLineStyle(int t, int style) {
        lineStyles[Math.floorMod(t, lineStyles.length)] = style;
    }
}
