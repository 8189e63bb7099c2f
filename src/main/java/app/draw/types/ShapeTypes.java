package app.draw.types;

/**
 * 自选图形的形状号：直线（20）和直线连接符（32）是线条，0 为任意多边形。
 */
public final class ShapeTypes {
    public static final int FREEFORM = 0, LINE = 20, CONNECTOR = 32;

    private ShapeTypes() {
    }

    public static boolean isLine(int shapeType) {
        return shapeType == LINE || shapeType == CONNECTOR;
    }
}
