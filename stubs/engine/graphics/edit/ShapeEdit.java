package engine.graphics.edit;

/**
 * Stand-in for the engine's undo step of a change to shapes (see core.shape.edit.ShapeSizeEdit).
 */
public class ShapeEdit extends core.shape.edit.ShapeSizeEdit {
    public ShapeEdit(emo.interfaces.graphics.IShapeMediator mediator, emo.interfaces.graphics.ISolidObject[] objects, int type, boolean group) {
        super(mediator, objects, type, group);
    }

    public ShapeEdit(emo.interfaces.graphics.IShapeMediator mediator, emo.interfaces.graphics.ISolidObject[] objects, int type, boolean group, boolean keep) {
        super(mediator, objects, type, group, keep);
    }
}
