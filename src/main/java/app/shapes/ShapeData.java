/*
 * Holds the shape array as passed, without copying, and getObjects returns that same array.
 */
package app.shapes;

/**
 * Data of a shape (or group of shapes): the shape objects in it.
 */
public class ShapeData {
    private final emo.interfaces.graphics.ISolidObject[] objects;

    public ShapeData(emo.interfaces.graphics.ISolidObject... objects) {
        this.objects = objects;
    }

    public emo.interfaces.graphics.ISolidObject[] getObjects() {
        return objects;
    }
}
