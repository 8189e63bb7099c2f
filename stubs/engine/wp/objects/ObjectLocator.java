package engine.wp.objects;

import app.document.model.core.DocumentCore;
import emo.interfaces.graphics.ISolidObject;

import java.util.List;

/**
 * Stand-in for the engine's object locator: the shapes of a document, their anchors and the shapes
 * anchored at an offset.
 */
public final class ObjectLocator {
    private ObjectLocator() {
    }

    public static List<ISolidObject> getObjects(DocumentCore doc) {
        return engine.wp.edit.shape.ShapeMediatorImpl.of(doc).getObjects();
    }

    public static long anchorOf(DocumentCore doc, ISolidObject o) {
        return engine.wp.edit.shape.ShapeMediatorImpl.of(doc).anchorOf(o);
    }

    /** Anchor position of the shape with id positionId. */
    public static long positionOf(DocumentCore doc, long positionId) {
        ISolidObject o = engine.wp.edit.shape.ShapeMediatorImpl.of(doc).find(positionId);
        return o == null ? -1 : anchorOf(doc, o);
    }

    /** Floating objects of the page at offset (the page layout). */
    public static engine.wp.layout.PageView findObjects(app.editor.toolbar.DocSession session, long offset) {
        return engine.wp.layout.PageRoot.of(session.getDocument()).pageAt(offset);
    }
}
