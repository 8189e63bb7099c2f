package core.shape.undo;

import emo.doors.undo.UndoSpike;

/**
 * Stand-in for the engine's undo step of an object (bean): undoes and redoes the wrapped step.
 */
public class BeanUndoSpike extends UndoSpike {
    private final Object bean;

    private final UndoSpike spike;

    public BeanUndoSpike(Object bean, UndoSpike spike) {
        super(spike.getEditName());
        this.bean = bean;
        this.spike = spike;
    }

    @Override
    public boolean undo() {
        return super.undo() && spike.undo();
    }

    @Override
    public boolean redo() {
        return super.redo() && spike.redo();
    }
}
