package engine.graphics.edit;

/**
 * Stand-in for the engine's undo step of the shape selection (see core.shape.edit.ShapeSizeEdit).
 */
public class SelectionEdit extends core.shape.edit.ShapeSizeEdit {
    public SelectionEdit(emo.interfaces.graphics.IShapeMediator mediator, emo.interfaces.graphics.ISolidObject[] objects) {
        super(mediator, objects, -1, false);
    }
}
