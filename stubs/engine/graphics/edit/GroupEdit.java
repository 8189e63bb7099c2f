package engine.graphics.edit;

/**
 * Stand-in for the engine's undoable change of a group of shapes (see core.shape.edit.ShapeChangeEdit).
 */
public class GroupEdit extends core.shape.edit.ShapeChangeEdit {
    public GroupEdit(emo.interfaces.graphics.IShapeMediator mediator, emo.interfaces.graphics.ISolidObject[] before, emo.interfaces.graphics.ISolidObject[] after, boolean group) {
        super(mediator, before, after, group);
    }
}
