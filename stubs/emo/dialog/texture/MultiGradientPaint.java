package emo.dialog.texture;

import java.awt.Color;
import java.awt.LinearGradientPaint;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
 * Stand-in for the engine's gradient fill of several colours (a page background): a linear
 * gradient (painted by java.awt.LinearGradientPaint) with the engine's gradient area and type.
 */
public class MultiGradientPaint implements Paint {
    private final LinearGradientPaint paint;

    private final int area, type;

    public MultiGradientPaint(Point2D start, Point2D end, float[] factors, Color[] colors, int area, int type) {
        paint = new LinearGradientPaint(start, end, factors, colors);
        this.area = area;
        this.type = type;
    }

    public Color[] getColors() { return paint.getColors(); }
    public float[] getFactors() { return paint.getFractions(); }
    public int getGradientArea() { return area; }
    public int getGradientType() { return type; }
    public int getTransparency() { return paint.getTransparency(); }

    public PaintContext createContext(ColorModel cm, Rectangle r, Rectangle2D b, AffineTransform at, RenderingHints h) {
        return paint.createContext(cm, r, b, at, h);
    }
}
