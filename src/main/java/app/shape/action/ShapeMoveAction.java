package app.shape.action;

/**
 * 图形的移动或改变大小的撤消步骤（见 core.shape.edit.ShapeSizeEdit）。
 */
public class ShapeMoveAction extends core.shape.edit.ShapeSizeEdit {
    public ShapeMoveAction(emo.interfaces.graphics.IShapeMediator mediator, emo.interfaces.graphics.ISolidObject[] objects, int type, boolean group) {
        super(mediator, objects, type, group);
    }
}
