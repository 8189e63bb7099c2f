package core.shape.util;

import app.shape.style.StyleUtil;
import core.shape.attr.LineAttUtil;
import emo.doors.ResourceLib;
import emo.doors.undo.UndoEntry;
import emo.doors.undo.UndoSpike;
import emo.interfaces.graphics.IShapeMediator;
import emo.interfaces.graphics.ISolidObject;

/**
 * Stand-in for the engine's outline edits of the shape exporter: the dash type, width (points) and
 * begin arrow of each shape's outline attributes (core.shape.attr.LineAttUtil), done at once and
 * returned as an undo step that puts the attributes back.
 */
public final class ShapeOps {
    /** Attribute key of the start arrowhead. */
    public static final int BEGIN_ARROW = 15;

    private ShapeOps() {
    }

    public static UndoSpike setLineType(IShapeMediator mediator, int type, ISolidObject[] objects, boolean group) {
        return set(objects, LineAttUtil.DASH, type);
    }

    public static UndoSpike setLineWidth(IShapeMediator mediator, int width, ISolidObject[] objects, boolean group) {
        return set(objects, LineAttUtil.WIDTH, width * 100);
    }

    public static UndoSpike setBeginArrow(IShapeMediator mediator, int arrow, ISolidObject[] objects, boolean group) {
        return set(objects, BEGIN_ARROW, arrow);
    }

    private static UndoSpike set(ISolidObject[] objects, int key, int value) {
        short[][] before = new short[objects.length][], after = new short[objects.length][];
        for (int i = 0; i < objects.length; i++) {
            ResourceLib lib = objects[i].getShareAttLib();
            before[i] = lib.getAttrs(objects[i].getLineAttRow(), objects[i].getLineAttLib());
            after[i] = StyleUtil.setAttr(before[i], key, value);
        }
        put(objects, after);
        return new UndoEntry() {
            public boolean undo() {
                return super.undo() && put(objects, before);
            }

            public boolean redo() {
                return super.redo() && put(objects, after);
            }
        };
    }

    private static boolean put(ISolidObject[] objects, short[][] attrs) {
        for (int i = 0; i < objects.length; i++) {
            objects[i].getShareAttLib().setAttrs(objects[i].getLineAttRow(), objects[i].getLineAttLib(), attrs[i]);
        }
        return true;
    }
}
