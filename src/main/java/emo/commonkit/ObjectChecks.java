package emo.commonkit;

import emo.interfaces.graphics.ISolidObject;

/**
 * 图形能做的编辑：改变形状和文字环绕的菜单按对象种类启用。
 */
public final class ObjectChecks {
    private ObjectChecks() {
    }

    /** 能否改变形状：图形（种类 7）和图片（种类 1）能。 */
    public static boolean isSupported(ISolidObject o) {
        return o.getObjectType() == 7 || o.getObjectType() == 1;
    }

    /** 对象的类别：有文字的图形 0，图片 1，其他 2。 */
    public static int getKind(ISolidObject o) {
        return o.getObjectType() == 7 && o.getDataByPointer() != null ? 0 : o.getObjectType() == 1 ? 1 : 2;
    }

    /** 图形中的文字能否编辑。 */
    public static boolean isEditable(ISolidObject o) {
        return o.getDataByPointer() != null && o.getDataByPointer().canEdit();
    }

    /** 其中有没有批注。 */
    public static boolean hasNoteObject(ISolidObject[] objects) {
        return objects != null && java.util.Arrays.stream(objects).anyMatch(o -> o.getDataByPointer() instanceof app.ribbon.shape.CommentData);
    }

    /** 是否为放大镜（名为 MAGNIFIER 的图形）。 */
    public static final String MAGNIFIER = "magnifier";

    public static boolean isMagnifier(ISolidObject o) {
        return MAGNIFIER.equals(o.getName());
    }

    /** 线的种类：任意多边形 0，直线 1，其他 2。 */
    public static int getCurveKind(ISolidObject o) {
        return app.draw.query.ShapeQueries.isFreeform(o) ? 0 : app.draw.types.ShapeTypes.isLine(o.getShapeType()) ? 1 : 2;
    }
}
