package g.q.m.d;

import java.awt.Rectangle;

/**
 * 视图中的一行文字：它在视图中的矩形。
 */
public class TextLine {
    private final Rectangle bounds;

    public TextLine(Rectangle bounds) {
        this.bounds = bounds;
    }

    /** 行高（像素）。 */
    public int getHeight() {
        return bounds.height;
    }
}
