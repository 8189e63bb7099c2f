package emo.doors.undo;

import app.draw.shape.DrawingMediator;

import emo.interfaces.graphics.ISolidObject;

/**
 * 工作表上放入（added）或去掉一个图形的撤销记录：撤销时去掉或放回原处，恢复时反过来。
 */
public class ShapeEdit extends UndoSpike {
    private final DrawingMediator layer;

    private final ISolidObject shape;

    private final boolean added;

    private int at;

    public ShapeEdit(DrawingMediator layer, ISolidObject shape, boolean added) {
        this(layer, shape, added, Integer.MAX_VALUE);
    }

    public ShapeEdit(DrawingMediator layer, ISolidObject shape, boolean added, int at) {
        this.layer = layer;
        this.shape = shape;
        this.added = added;
        this.at = at;
    }

    private void put(boolean in) {
        if (in) {
            layer.insert(at, shape);
        } else {
            at = layer.removeObject(shape, 0);
        }
    }

    @Override
    public boolean undo() {
        if (!super.undo()) {
            return false;
        }
        put(!added);
        return true;
    }

    @Override
    public boolean redo() {
        if (!super.redo()) {
            return false;
        }
        put(added);
        return true;
    }
}
