package core.shape.edit;

import emo.interfaces.graphics.IShapeMediator;
import emo.interfaces.graphics.ISolidObject;

/**
 * Stand-in for the engine's undo step of a change to shapes (size, position, rotation, wrap,
 * colours, selection): it keeps the shapes' state when made; undo restores it (keeping the state
 * it undoes for redo) and relays the layout.
 */
public class ShapeSizeEdit extends emo.doors.undo.UndoableAction {
    protected final IShapeMediator mediator;

    protected final ISolidObject[] objects;

    private Object[] before, after;

    public ShapeSizeEdit(IShapeMediator mediator, ISolidObject[] objects, int type, boolean group, boolean keep) {
        this.mediator = mediator;
        this.objects = objects == null ? new ISolidObject[0] : objects.clone();
        before = saveState(this.objects);
    }

    public ShapeSizeEdit(IShapeMediator mediator, ISolidObject[] objects, int type, boolean group) {
        this(mediator, objects, type, group, false);
    }

    @Override
    public boolean undo() {
        if (!super.undo()) {
            return false;
        }
        after = saveState(objects);
        restoreState(mediator, objects, before);
        return true;
    }

    @Override
    public boolean redo() {
        if (!super.redo()) {
            return false;
        }
        restoreState(mediator, objects, after);
        return true;
    }

    /** State of each shape: {x, y, width, height, rotation, wrapping, fill, line, selected}. */
    static Object[] saveState(ISolidObject[] objects) {
        Object[] state = new Object[objects.length];
        for (int i = 0; i < objects.length; i++) {
            ISolidObject o = objects[i];
            state[i] = new Object[] {o.getX(), o.getY(), o.getWidth(), o.getHeight(), o.getRotateAngle(), o.getLayoutType(),
                o.getFillAttLib(), o.getLineAttLib(), o.isSelected()};
        }
        return state;
    }

    /** Restores the state recorded by saveState and lays out again. */
    static void restoreState(IShapeMediator mediator, ISolidObject[] objects, Object[] state) {
        for (int i = 0; state != null && i < objects.length; i++) {
            Object[] s = (Object[]) state[i];
            ISolidObject o = objects[i];
            o.setBounds((Float) s[0], (Float) s[1], (Float) s[2], (Float) s[3]);
            o.setRotateAngle((Float) s[4]);
            o.setLayoutType(((Integer) s[5]).byteValue());
            o.setFillAttLib((Integer) s[6]);
            o.setLineAttLib((Integer) s[7]);
            o.setSelected(null, (Boolean) s[8]);
        }
        if (mediator != null) {
            mediator.fireStateChangeEvent(objects);
        }
    }
}
