/*
 * Wraps the rectangle of one laid-out line. The rectangle is kept by reference, and only its
 * height is read.
 */
package g.q.m.d;

import java.awt.Rectangle;

/**
 * A line of text in the view: its rectangle in the view.
 */
public class TextLine {
    private final Rectangle bounds;

    public TextLine(Rectangle bounds) {
        this.bounds = bounds;
    }

    /** Line height (pixels). */
    public int getHeight() {
        return bounds.height;
    }
}
