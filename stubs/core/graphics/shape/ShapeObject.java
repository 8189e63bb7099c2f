package core.graphics.shape;

/**
 * Stand-in for the engine's shape object of a document (see engine.shape.solid.SolidObject).
 */
public class ShapeObject extends core.shape.object.DrawObject {
    public ShapeObject(int id, int shapeType, int objectType) {
        super(id, shapeType, objectType);
    }

    /** 单元格对象所在的表（文字文档的图形不在表中）。 */
    public core.graphics.shape.ShapeObject getCellObjectSheet() {
        return this;
    }

    public ShapeObject getSheetModel() {
        return this;
    }

    /** 要重画：本替身的视图每次都按模型重画，不另记。 */
    public void setDirty(boolean dirty) {
    }
}
