package core.shape.edit;

/**
 * Stand-in for the engine's undo step that brings the shapes' layout up to date after a change
 * (see ShapeSizeEdit).
 */
public class ShapeUpdateEdit extends ShapeSizeEdit {
    public ShapeUpdateEdit(emo.interfaces.graphics.IShapeMediator mediator, emo.interfaces.graphics.ISolidObject[] objects) {
        super(mediator, objects, -1, false);
    }
}
