package app.graphics.edit;

/**
 * Undo step after a shape's box changed (see core.shape.edit.ShapeSizeEdit).
 */
public class ShapeBoundsEdit extends core.shape.edit.ShapeSizeEdit {
    public ShapeBoundsEdit(emo.interfaces.graphics.IShapeMediator mediator, emo.interfaces.graphics.ISolidObject[] objects) {
        super(mediator, objects, -1, false);
    }
}
