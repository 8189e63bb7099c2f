/*
 * Classifies single shapes by their ShapeTypes number; for a group, both checks answer false
 * whatever its type.
 */
package app.draw.query;

import app.draw.types.ShapeTypes;
import emo.interfaces.graphics.ISolidObject;

/**
 * Shape geometry: lines with two end points, freeforms.
 */
public final class ShapeQueries {
    private ShapeQueries() {
    }

    /** Whether it is a single line placed by its two end points (lines in a group do not count). */
    public static boolean hasEndpoints(ISolidObject o) {
        return !o.isGroup() && ShapeTypes.isLine(o.getShapeType());
    }

    public static boolean isFreeform(ISolidObject o) {
        return !o.isGroup() && o.getShapeType() == ShapeTypes.FREEFORM;
    }
}
