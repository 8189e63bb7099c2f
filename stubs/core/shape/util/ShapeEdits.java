package core.shape.util;

import core.shape.edit.ShapeSizeEdit;
import emo.doors.undo.UndoEntry;
import emo.doors.undo.UndoSpike;
import emo.interfaces.graphics.IShapeMediator;
import emo.interfaces.graphics.ISolidObject;

/**
 * Stand-in for the engine's shape edits of the shape exporter, each done at once and returned as an
 * undo step: rotation (core.shape.edit.ShapeSizeEdit keeps the state before) and flips (a flip
 * undoes itself).
 */
public final class ShapeEdits {
    private ShapeEdits() {
    }

    /** Rotates each shape to angle degrees. */
    public static UndoSpike rotate(IShapeMediator mediator, ISolidObject[] objects, float angle) {
        ShapeSizeEdit edit = new ShapeSizeEdit(mediator, objects, 0, false);
        for (ISolidObject o : objects) {
            o.setRotateAngle(angle);
        }
        return edit;
    }

    public static UndoSpike flipHorizontal(IShapeMediator mediator, ISolidObject[] objects) {
        return flip(objects, true);
    }

    public static UndoSpike flipVertical(IShapeMediator mediator, ISolidObject[] objects) {
        return flip(objects, false);
    }

    private static UndoSpike flip(ISolidObject[] objects, boolean horizontal) {
        toggle(objects, horizontal);
        return new UndoEntry() {
            public boolean undo() {
                return super.undo() && toggle(objects, horizontal);
            }

            public boolean redo() {
                return super.redo() && toggle(objects, horizontal);
            }
        };
    }

    private static boolean toggle(ISolidObject[] objects, boolean horizontal) {
        for (ISolidObject o : objects) {
            if (o instanceof engine.shape.solid.SolidObject) {
                ((engine.shape.solid.SolidObject) o).setFlip(o.isHorizontalFlip() ^ horizontal, o.isVerticalFlip() ^ !horizontal);
            }
        }
        return true;
    }
}
