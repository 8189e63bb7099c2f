package app.doc.model.view;

/**
 * 浮点数的矩形（版面中的框）。
 */
public class RectF extends java.awt.geom.Rectangle2D.Float {
    public RectF() {
    }

    public RectF(float x, float y, float width, float height) {
        super(x, y, width, height);
    }
}
