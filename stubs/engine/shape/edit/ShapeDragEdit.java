package engine.shape.edit;

/**
 * Stand-in for the engine's undoable drag of shapes (see core.shape.edit.ShapeChangeEdit).
 */
public class ShapeDragEdit extends core.shape.edit.ShapeChangeEdit {
    public ShapeDragEdit(emo.interfaces.graphics.IShapeMediator mediator, emo.interfaces.graphics.ISolidObject[] before, emo.interfaces.graphics.ISolidObject[] after, boolean group) {
        super(mediator, before, after, group);
    }
}
