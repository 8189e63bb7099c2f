package core.graphics.shape;

/**
 * Stand-in for the engine's shape object of a document (see engine.shape.solid.SolidObject).
 */
public class ShapeObject extends core.shape.object.DrawObject {
    public ShapeObject(int id, int shapeType, int objectType) {
        super(id, shapeType, objectType);
    }

    /** Table of the cell object (text document shapes are in no table). */
    public core.graphics.shape.ShapeObject getCellObjectSheet() {
        return this;
    }

    public ShapeObject getSheetModel() {
        return this;
    }

    /** Needs repaint: this stand-in's view repaints from the model each time, so nothing is recorded. */
    public void setDirty(boolean dirty) {
    }
}
