/*
 * Static helpers: update marks the shape dirty and, when a document is given, invalidates that
 * document's page layout.
 */
package app.render.shape;

import app.document.model.core.DocumentCore;
import emo.interfaces.graphics.ISolidObject;

/**
 * Update after a shape changes: relayouts the shape's text and the layout of its document.
 */
public final class ShapeUpdater {
    private ShapeUpdater() {
    }

    public static void update(DocumentCore doc, ISolidObject o) {
        invalidate(o);
        if (doc != null) {
            // A null document only marks the shape, leaving the page layout as it was.
            engine.wp.layout.PageRoot.of(doc).invalidate();
        }
    }

    /** Marks the shape for repaint. */
    public static void invalidate(ISolidObject o) {
        // Shapes of other types are left unmarked.
        if (o instanceof core.graphics.shape.ShapeObject) {
            ((core.graphics.shape.ShapeObject) o).setDirty(true);
        }
    }
}
