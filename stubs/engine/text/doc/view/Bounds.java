package engine.text.doc.view;

/**
 * Stand-in for the engine's view bounds (points).
 */
public class Bounds {
    private final float x, y, w, h;

    public Bounds(float x, float y, float w, float h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    public float getX() { return x; }
    public float getY() { return y; }
    public float getWidth() { return w; }
    public float getHeight() { return h; }
}
