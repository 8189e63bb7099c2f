package app.ribbon.shape;

/**
 * 由几段组成的选区。
 */
public interface ShapeSelection {
    /** 各段 {起点, 终点, ...}；只有一段时为 null。 */
    long[] getRanges();
}
