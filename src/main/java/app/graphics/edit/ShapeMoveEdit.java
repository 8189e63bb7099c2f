package app.graphics.edit;

/**
 * Undo step of a shape move (see core.shape.edit.ShapeSizeEdit).
 */
public class ShapeMoveEdit extends core.shape.edit.ShapeSizeEdit {
    public ShapeMoveEdit(emo.interfaces.graphics.IShapeMediator mediator, emo.interfaces.graphics.ISolidObject[] objects, int type, boolean group) {
        super(mediator, objects, type, group);
    }
}
