/*
 * Sorts drawing objects by their numeric object type, their attached data and their name, so that
 * menus can decide what a shape allows.
 */
package emo.commonkit;

import emo.interfaces.graphics.ISolidObject;

/**
 * Edits a shape allows: the change shape and text wrapping menus are enabled by object kind.
 */
public final class ObjectChecks {
    private ObjectChecks() {
    }

    /** Whether the shape can change: shapes (kind 7) and pictures (kind 1) can. */
    public static boolean isSupported(ISolidObject o) {
        return o.getObjectType() == 7 || o.getObjectType() == 1;
    }

    /** Object category: shape with text 0, picture 1, other 2. */
    public static int getKind(ISolidObject o) {
        // Type 7 counts as 0 only when it has data; without data it falls through to 2, and type 1
        // gives 1 whether or not it has data.
        return o.getObjectType() == 7 && o.getDataByPointer() != null ? 0 : o.getObjectType() == 1 ? 1 : 2;
    }

    /** Whether the text in the shape can be edited. */
    public static boolean isEditable(ISolidObject o) {
        // Null data gives false before canEdit is ever called.
        return o.getDataByPointer() != null && o.getDataByPointer().canEdit();
    }

    /** Whether it holds a comment. */
    public static boolean hasNoteObject(ISolidObject[] objects) {
        // A null array gives false, but a null entry inside the array throws.
        return objects != null && java.util.Arrays.stream(objects).anyMatch(o -> o.getDataByPointer() instanceof app.ribbon.shape.CommentData);
    }

    /** Whether it is a magnifier (a shape named MAGNIFIER). */
    public static final String MAGNIFIER = "magnifier";

    public static boolean isMagnifier(ISolidObject o) {
        // The match is exact and case-sensitive, so only the name "magnifier" qualifies; a null
        // name gives false.
        return MAGNIFIER.equals(o.getName());
    }

    /** Line kind: freeform 0, straight line 1, other 2. */
    public static int getCurveKind(ISolidObject o) {
        // Freeform is tested first, so a freeform shape reports 0 even when its shape type is a
        // line.
        return app.draw.query.ShapeQueries.isFreeform(o) ? 0 : app.draw.types.ShapeTypes.isLine(o.getShapeType()) ? 1 : 2;
    }
}
