package emo.interfaces.graphics;

/**
 * 图形的几何形状：形状类型和路径的各段。
 */
public interface IBaseShape {
    int getType();

    /** 把路径的第 index 段换成 path（公式形式）。 */
    void setPathElement(int index, String path);

    /** 图形的轮廓、箭头的轮廓（没有箭头时为 null）和文字区（默认没有）。 */
    default java.awt.Shape getShape() { return null; }

    default java.awt.Shape getArrowShape() { return null; }

    default boolean hasArrow() { return getArrowShape() != null; }

    default java.awt.geom.Rectangle2D getTextSize() { return null; }

    /** 调整图形的变形点 flag 到 point（默认的图形没有变形点）。 */
    default void setMorphPoint(java.awt.geom.Point2D.Float point, int flag) { }
}
