/*
 * Float rectangle with a zero-size default constructor and one taking position and size.
 */
package app.doc.model.view;

/**
 * A rectangle in floating point (a box in the layout).
 */
public class RectF extends java.awt.geom.Rectangle2D.Float {
    public RectF() {
    }

    public RectF(float x, float y, float width, float height) {
        super(x, y, width, height);
    }
}
