package app.graphics.edit;

/**
 * 图形移动的撤消步骤（见 core.shape.edit.ShapeSizeEdit）。
 */
public class ShapeMoveEdit extends core.shape.edit.ShapeSizeEdit {
    public ShapeMoveEdit(emo.interfaces.graphics.IShapeMediator mediator, emo.interfaces.graphics.ISolidObject[] objects, int type, boolean group) {
        super(mediator, objects, type, group);
    }
}
