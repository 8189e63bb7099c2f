package app.shape.action;

/**
 * 图形改动后的状态的撤消步骤（见 core.shape.edit.ShapeSizeEdit）。
 */
public class ShapeStateAction extends core.shape.edit.ShapeSizeEdit {
    public ShapeStateAction(emo.interfaces.graphics.IShapeMediator mediator, emo.interfaces.graphics.ISolidObject[] objects) {
        super(mediator, objects, -1, false);
    }
}
