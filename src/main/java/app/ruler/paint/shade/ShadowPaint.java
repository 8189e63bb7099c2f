/*
 * Fills a layout rectangle scaled by zoom, rounding each scaled value separately, and restores the
 * previous graphics color so later painting keeps its own color.
 */
package app.ruler.paint.shade;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Translucent shading in the layout.
 */
public final class ShadowPaint {
    private ShadowPaint() {
    }

    /** Fills rectangle (x, y, width, height) of the layout with color color, scaled to the view by zoom. */
    public static void fill(Graphics g, float x, float y, float width, float height, float zoom, Color color) {
        Color old = g.getColor();
        g.setColor(color);
        g.fillRect(Math.round(x * zoom), Math.round(y * zoom), Math.round(width * zoom), Math.round(height * zoom));
        g.setColor(old);
    }
}
