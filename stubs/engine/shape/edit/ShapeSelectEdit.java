package engine.shape.edit;

/**
 * Stand-in for the engine's undo step of dragged shapes and their selection (see core.shape.edit.ShapeSizeEdit).
 */
public class ShapeSelectEdit extends core.shape.edit.ShapeSizeEdit {
    public ShapeSelectEdit(emo.interfaces.graphics.IShapeMediator mediator, emo.interfaces.graphics.ISolidObject[] objects, int type, boolean group, boolean keep) {
        super(mediator, objects, type, group, keep);
    }
}
