package core.shape.object;

/**
 * Stand-in for the engine's drawn object (see engine.shape.solid.SolidObject).
 */
public class DrawObject extends engine.shape.solid.SolidObject {
    public DrawObject(int id, int shapeType, int objectType) {
        super(id, shapeType, objectType);
    }
}
