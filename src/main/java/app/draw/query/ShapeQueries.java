package app.draw.query;

import app.draw.types.ShapeTypes;
import emo.interfaces.graphics.ISolidObject;

/**
 * 图形的形状：有两个端点的线条，任意多边形。
 */
public final class ShapeQueries {
    private ShapeQueries() {
    }

    /** 是否为单个、以两端点定位的线条（组合中的不算）。 */
    public static boolean hasEndpoints(ISolidObject o) {
        return !o.isGroup() && ShapeTypes.isLine(o.getShapeType());
    }

    public static boolean isFreeform(ISolidObject o) {
        return !o.isGroup() && o.getShapeType() == ShapeTypes.FREEFORM;
    }
}
