/*
 * Passes the mediator, shapes, type and group flag unchanged to ShapeSizeEdit, which does all the
 * undo work.
 */
package app.shape.action;

/**
 * Undo step of moving or resizing a shape (see core.shape.edit.ShapeSizeEdit).
 */
public class ShapeMoveAction extends core.shape.edit.ShapeSizeEdit {
    public ShapeMoveAction(emo.interfaces.graphics.IShapeMediator mediator, emo.interfaces.graphics.ISolidObject[] objects, int type, boolean group) {
        super(mediator, objects, type, group);
    }
}
