package engine.graphics;

import emo.interfaces.graphics.ISolidObject;
import emo.interfaces.graphics.ShapeView;

/**
 * Stand-in for the engine's shape change event of a view (the objects that changed, whether their
 * content changed, the kind of change: 103 moved, 147 changed). Its listeners do not read it, so it
 * keeps only its view (the source).
 */
public class ShapeEvents extends java.util.EventObject {
    private ShapeEvents(Object view) {
        super(view == null ? ShapeEvents.class : view);
    }

    public static ShapeEvents create(ShapeView view, ISolidObject[] objects, boolean changed, int kind) {
        return new ShapeEvents(view);
    }

    public static ShapeEvents objectsChanged(ShapeView view, ISolidObject[] objects, boolean changed, int kind) {
        return create(view, objects, changed, kind);
    }

    public static ShapeEvents objectChanged(ShapeView view, ISolidObject object, boolean changed, int kind) {
        return create(view, new ISolidObject[] {object}, changed, kind);
    }

    public static ShapeEvents createStateEvent(ShapeView view, ISolidObject object, boolean changed, int kind) {
        return objectChanged(view, object, changed, kind);
    }
}
