package core.shape.edit;

import emo.interfaces.graphics.IShapeMediator;
import emo.interfaces.graphics.ISolidObject;

/**
 * Stand-in for the engine's undoable change of shapes: a group of steps with the shapes' state
 * before (when made) and after (when ended); undo undoes the steps and restores the state before,
 * redo redoes them and restores the state after.
 */
public class ShapeChangeEdit extends emo.doors.undo.UndoableAction {
    protected final IShapeMediator mediator;

    protected final ISolidObject[] objects;

    private final Object[] before;

    private Object[] after;

    public ShapeChangeEdit(IShapeMediator mediator, ISolidObject[] before, ISolidObject[] after, boolean group) {
        this.mediator = mediator;
        objects = after == null ? new ISolidObject[0] : after.clone();
        this.before = ShapeSizeEdit.saveState(objects);
    }

    public ShapeChangeEdit(IShapeMediator mediator, ISolidObject[] before, ISolidObject[] after, boolean group, int type, boolean keep) {
        this(mediator, before, after, group);
    }

    @Override
    public void end() {
        if (after == null) {
            after = ShapeSizeEdit.saveState(objects);
        }
        super.end();
    }

    @Override
    public boolean undo() {
        if (after == null) {
            after = ShapeSizeEdit.saveState(objects);
        }
        if (!super.undo()) {
            return false;
        }
        ShapeSizeEdit.restoreState(mediator, objects, before);
        return true;
    }

    @Override
    public boolean redo() {
        if (!super.redo()) {
            return false;
        }
        ShapeSizeEdit.restoreState(mediator, objects, after);
        return true;
    }
}
