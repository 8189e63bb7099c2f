/*
 * Tells whether a shape's layout type equals INLINE, the value 6.
 */
package app.editor.check;

import emo.interfaces.graphics.ISolidObject;

/**
 * Layout check of shapes: layout 6 is inline (moves with the text).
 */
public final class InsertValidator {
    public static final int INLINE = 6;

    private InsertValidator() {
    }

    public static boolean isInline(ISolidObject o) {
        return o.getLayoutType() == INLINE;
    }
}
