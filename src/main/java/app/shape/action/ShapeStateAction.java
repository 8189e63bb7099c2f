/*
 * Builds a ShapeSizeEdit over the given shapes with type -1 and the group flag off.
 */
package app.shape.action;

/**
 * Undo step of a shape's state after a change (see core.shape.edit.ShapeSizeEdit).
 */
public class ShapeStateAction extends core.shape.edit.ShapeSizeEdit {
    public ShapeStateAction(emo.interfaces.graphics.IShapeMediator mediator, emo.interfaces.graphics.ISolidObject[] objects) {
        super(mediator, objects, -1, false);
    }
}
