/*
 * Holds four sides that never change after construction; a null side means no border there.
 * Subclasses such as BoxBorderSet read the sides through the getters, and single builds the common
 * table-cell case.
 */
package emo.commonkit.border;

/**
 * Borders of four sides (top, right, bottom, left; null for missing sides).
 */
public class BorderSet {
    private final BorderSide top, right, bottom, left;

    public BorderSet(BorderSide top, BorderSide right, BorderSide bottom, BorderSide left) {
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.left = left;
    }

    /** 0.5-point black single lines on all four sides (table cell borders). */
    public static BorderSet single() {
        // One BorderSide object is shared by all four sides, which works because its fields are
        // final and cannot change through any one side.
        BorderSide s = new BorderSide(0, 1, 0.5f, 0);
        return new BorderSet(s, s, s, s);
    }

    public BorderSide getTop() { return top; }
    public BorderSide getRight() { return right; }
    public BorderSide getBottom() { return bottom; }
    public BorderSide getLeft() { return left; }
}
