package app.graphics.edit;

/**
 * 图形的框改变后的撤消步骤（见 core.shape.edit.ShapeSizeEdit）。
 */
public class ShapeBoundsEdit extends core.shape.edit.ShapeSizeEdit {
    public ShapeBoundsEdit(emo.interfaces.graphics.IShapeMediator mediator, emo.interfaces.graphics.ISolidObject[] objects) {
        super(mediator, objects, -1, false);
    }
}
