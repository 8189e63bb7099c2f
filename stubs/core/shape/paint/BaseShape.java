package core.shape.paint;

/**
 * Stand-in for the engine's painted shape (see core.shape.geom.ShapeGeometry).
 */
public class BaseShape extends core.shape.geom.ShapeGeometry {
    public BaseShape(emo.interfaces.graphics.ISolidObject solid) {
        super(solid);
    }
}
