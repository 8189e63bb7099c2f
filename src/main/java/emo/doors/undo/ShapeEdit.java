/*
 * Records a shape added to or removed from a DrawingMediator. Undo applies the opposite of the
 * recorded action and redo repeats it, both through put, which either inserts the shape at the
 * index in at or removes it and saves its old index there.
 */
package emo.doors.undo;

import app.draw.shape.DrawingMediator;

import emo.interfaces.graphics.ISolidObject;

/**
 * Undo record of a shape put on (added) or removed from a sheet: undo removes it or puts it back, redo the reverse.
 */
public class ShapeEdit extends UndoSpike {
    private final DrawingMediator layer;

    private final ISolidObject shape;

    private final boolean added;

    private int at;

    public ShapeEdit(DrawingMediator layer, ISolidObject shape, boolean added) {
        // Without an index, Integer.MAX_VALUE is passed unchanged to layer.insert.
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
            // Saving the index lets a later insert put the shape back where it was.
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
