/*
 * Hands the before and after shape arrays and the group flag straight to ShapeChangeEdit, which
 * records and reverses the change.
 */
package app.shape.action;

/**
 * One undoable change of a shape (see core.shape.edit.ShapeChangeEdit).
 */
public class ShapeUndoAction extends core.shape.edit.ShapeChangeEdit {
    public ShapeUndoAction(emo.interfaces.graphics.IShapeMediator mediator, emo.interfaces.graphics.ISolidObject[] before, emo.interfaces.graphics.ISolidObject[] after, boolean group) {
        super(mediator, before, after, group);
    }
}
