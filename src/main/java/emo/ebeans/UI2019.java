/*
 * Wraps a Graphics2D so callers can draw flat rectangles, filled or outlined, with round or square
 * corners. get casts the Graphics, can turn on antialiasing and returns a wrapper around it. rect
 * then draws on that same Graphics and puts back its color and stroke afterwards.
 */
package emo.ebeans;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

/**
 * Flat style drawing: round rectangles on a Graphics.
 */
public class UI2019 {
    private final Graphics2D g;

    private UI2019(Graphics2D g) {
        this.g = g;
    }

    /**
     * Returns an object drawing on g; antialias true turns antialiasing on.
     */
    public static UI2019 get(Graphics g, boolean antialias) {
        // The cast assumes a Graphics2D. The antialias hint set below stays on the caller's
        // Graphics after this returns.
        Graphics2D g2 = (Graphics2D) g;
        if (antialias) {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }
        return new UI2019(g2);
    }

    /**
     * Draws a rectangle: filled with color when line <= 0, else outlined with a line of width line (drawn inside).
     * @param arc the corner diameter
     * @param corner 0 for round corners, other values for square ones
     */
    public void rect(float x, float y, float width, float height, float arc, int corner, Color color, float line) {
        Color oldColor = g.getColor();
        Stroke oldStroke = g.getStroke();
        g.setColor(color);
        float inset = line > 0 ? line / 2 : 0;
        // Any nonzero corner, or an arc of 0 or less, gives square corners.
        float a = corner == 0 ? arc : 0;
        Shape shape = a > 0
            ? new RoundRectangle2D.Float(x + inset, y + inset, width - line, height - line, a, a)
            : new Rectangle2D.Float(x + inset, y + inset, width - line, height - line);
        if (line > 0) {
            g.setStroke(new BasicStroke(line));
            g.draw(shape);
        } else {
            g.fill(shape);
        }
        // Putting the stroke and color back leaves the caller's state as it was before the call.
        g.setStroke(oldStroke);
        g.setColor(oldColor);
    }
}
