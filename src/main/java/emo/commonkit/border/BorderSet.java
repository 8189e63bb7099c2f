package emo.commonkit.border;

/**
 * 四边的边框（上、右、下、左，没有的边为 null）。
 */
public class BorderSet {
    private final BorderSide top, right, bottom, left;

    public BorderSet(BorderSide top, BorderSide right, BorderSide bottom, BorderSide left) {
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.left = left;
    }

    /** 四边都是 0.5 磅黑色单线（表格单元格的边框）。 */
    public static BorderSet single() {
        BorderSide s = new BorderSide(0, 1, 0.5f, 0);
        return new BorderSet(s, s, s, s);
    }

    public BorderSide getTop() { return top; }
    public BorderSide getRight() { return right; }
    public BorderSide getBottom() { return bottom; }
    public BorderSide getLeft() { return left; }
}
