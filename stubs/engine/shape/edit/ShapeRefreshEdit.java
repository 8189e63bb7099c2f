package engine.shape.edit;

/**
 * Stand-in for the engine's undo step that refreshes shapes after a change (see core.shape.edit.ShapeSizeEdit).
 */
public class ShapeRefreshEdit extends core.shape.edit.ShapeSizeEdit {
    public ShapeRefreshEdit(emo.interfaces.graphics.IShapeMediator mediator, emo.interfaces.graphics.ISolidObject[] objects) {
        super(mediator, objects, -1, false);
    }
}
