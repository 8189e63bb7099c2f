/*
 * Passes shape work on to ISolidObject, ShapeEvents and ObjectLocator, or tests type codes.
 * updateSelection selects every shape from index from to the end.
 */
package emo.commonkit;

import emo.interfaces.graphics.ISolidObject;
import emo.interfaces.graphics.ShapeView;

/**
 * Stand-in for the engine's shape helpers: shape kinds by type (20 line, 32 connector; object type
 * 7 a free table), the shapes of a document, selection and layout changes.
 */
public final class ShapeUtil {
    public static void changeLayoutType(ISolidObject o, byte type) {
        o.setLayoutType(type);
    }

    public static engine.graphics.ShapeEvents createStateEvent(ShapeView view, ISolidObject[] objects, boolean changed, int kind) {
        return engine.graphics.ShapeEvents.create(view, objects, changed, kind);
    }

    public static ISolidObject[] getShapes(app.document.model.core.DocumentCore doc) {
        return engine.wp.objects.ObjectLocator.getObjects(doc).toArray(new ISolidObject[0]);
    }

    /** Shape with an outline (0 for no shape, as pictures). */
    public static boolean hasOutline(int shapeType) {
        return shapeType != 0 && shapeType != 75;
    }

    public static boolean isLineShape(int shapeType, boolean connectorsOnly) {
        return shapeType == 32 || !connectorsOnly && shapeType == 20;
    }

    /** Selects the shapes of objects from from on. */
    public static void updateSelection(ISolidObject[] objects, int from) {
        for (int i = from; i < objects.length; i++) {
            objects[i].setSelected(null, true);
        }
    }

    public static boolean isTableShape(ISolidObject[] objects) {
        for (ISolidObject o : objects == null ? new ISolidObject[0] : objects) {
            if (o.getObjectType() == 7) {
                return true;
            }
        }
        return false;
    }
}
