package app.graphics.edit;

/**
 * One undoable change of a shape's state (position, layout) (see core.shape.edit.ShapeChangeEdit).
 */
public class ShapeStateEdit extends core.shape.edit.ShapeChangeEdit {
    public ShapeStateEdit(emo.interfaces.graphics.IShapeMediator mediator, emo.interfaces.graphics.ISolidObject[] before, emo.interfaces.graphics.ISolidObject[] after, boolean group) {
        super(mediator, before, after, group);
    }
}
