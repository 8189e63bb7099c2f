package engine.graphics;

import emo.interfaces.graphics.ISolidObject;
import emo.interfaces.graphics.ShapeView;

/**
 * Stand-in for the engine's shape change event: the objects that changed in a view, whether their
 * content changed, and the kind of change (103 moved, 147 changed).
 */
public class ShapeEvents extends java.util.EventObject
{
    private final ISolidObject[] objects;

    private final boolean changed;

    private final int kind;

    private ShapeEvents(Object view, ISolidObject[] objects, boolean changed, int kind)
    {
        super(view == null ? ShapeEvents.class : view);
        this.objects = objects;
        this.changed = changed;
        this.kind = kind;
    }

    public static ShapeEvents create(ShapeView view, ISolidObject[] objects, boolean changed, int kind)
    {
        return new ShapeEvents(view, objects, changed, kind);
    }

    public static ShapeEvents objectsChanged(ShapeView view, ISolidObject[] objects, boolean changed, int kind)
    {
        return create(view, objects, changed, kind);
    }

    public static ShapeEvents objectChanged(ShapeView view, ISolidObject object, boolean changed, int kind)
    {
        return create(view, new ISolidObject[] {object}, changed, kind);
    }

    public static ShapeEvents createStateEvent(ShapeView view, ISolidObject object, boolean changed, int kind)
    {
        return objectChanged(view, object, changed, kind);
    }

    public ISolidObject[] getObjects()
    {
        return objects;
    }

    public boolean isChanged()
    {
        return changed;
    }

    public int getKind()
    {
        return kind;
    }
}
