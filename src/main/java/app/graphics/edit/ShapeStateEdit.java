package app.graphics.edit;

/**
 * 图形状态（位置、版式）的一次可撤消的改动（见 core.shape.edit.ShapeChangeEdit）。
 */
public class ShapeStateEdit extends core.shape.edit.ShapeChangeEdit {
    public ShapeStateEdit(emo.interfaces.graphics.IShapeMediator mediator, emo.interfaces.graphics.ISolidObject[] before, emo.interfaces.graphics.ISolidObject[] after, boolean group) {
        super(mediator, before, after, group);
    }
}
