/*
 * Gets a shape's anchor position by asking the document's shape mediator on each call. It keeps no
 * state of its own.
 */
package app.ribbon.edit.anchor;

import app.document.model.core.DocumentCore;
import emo.interfaces.graphics.ISolidObject;

/**
 * Anchors of shapes in text.
 */
public final class ProtectionUtil {
    private ProtectionUtil() {
    }

    /** The anchor position of shape o, or -1 if it is not in document doc. */
    public static long getPosition(DocumentCore doc, ISolidObject o) {
        return engine.wp.edit.shape.ShapeMediatorImpl.of(doc).anchorOf(o);
    }
}
