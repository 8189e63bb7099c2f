/*
 * An immutable pair of corner points; moved returns a shifted copy, and sameAs compares all four
 * coordinates and treats null as different.
 */
package emo.doors;

/**
 * An area: from start (x, y) to end (x2, y2).
 */
public class Area {
    private final int x, y, x2, y2;

    public Area(int x, int y, int x2, int y2) {
        this.x = x;
        this.y = y;
        this.x2 = x2;
        this.y2 = y2;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /** Start x (as getX). */
    public int getStart() {
        return x;
    }

    /** End x. */
    public int getEnd() {
        return x2;
    }

    /** The area moved by (dx, dy). */
    public Area moved(int dx, int dy) {
        // Both corners shift by the same amount: (1,2)-(3,4) moved by (10,0) gives (11,2)-(13,4).
        return new Area(x + dx, y + dy, x2 + dx, y2 + dy);
    }

    public boolean sameAs(Area a) {
        return a != null && a.x == x && a.y == y && a.x2 == x2 && a.y2 == y2;
    }
}
