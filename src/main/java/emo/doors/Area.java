package emo.doors;

/**
 * 一块区域：起点 (x, y) 到终点 (x2, y2)。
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

    /** 起点的横坐标（同 getX）。 */
    public int getStart() {
        return x;
    }

    /** 终点的横坐标。 */
    public int getEnd() {
        return x2;
    }

    /** 移动 (dx, dy) 后的区域。 */
    public Area moved(int dx, int dy) {
        return new Area(x + dx, y + dy, x2 + dx, y2 + dy);
    }

    public boolean sameAs(Area a) {
        return a != null && a.x == x && a.y == y && a.x2 == x2 && a.y2 == y2;
    }
}
