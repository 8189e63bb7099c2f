package app.ruler.paint.shade;

import java.awt.Color;
import java.awt.Graphics;

/**
 * 版面上的半透明底色。
 */
public final class ShadowPaint {
    private ShadowPaint() {
    }

    /** 以颜色 color 填充版面中的矩形 (x, y, width, height)，按 zoom 缩放到视图。 */
    public static void fill(Graphics g, float x, float y, float width, float height, float zoom, Color color) {
        Color old = g.getColor();
        g.setColor(color);
        g.fillRect(Math.round(x * zoom), Math.round(y * zoom), Math.round(width * zoom), Math.round(height * zoom));
        g.setColor(old);
    }
}
