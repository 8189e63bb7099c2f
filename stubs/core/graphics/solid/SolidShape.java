package core.graphics.solid;

/**
 * Stand-in for the engine's solid shape of a text document: the concrete shape object made for
 * pictures, autoshapes and text boxes (see engine.shape.solid.SolidObject).
 */
public class SolidShape extends core.graphics.shape.ShapeObject {
    public SolidShape(int id, int shapeType, int objectType) {
        super(id, shapeType, objectType);
    }
}
