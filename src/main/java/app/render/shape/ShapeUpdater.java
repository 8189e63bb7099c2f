package app.render.shape;

import app.document.model.core.DocumentCore;
import emo.interfaces.graphics.ISolidObject;

/**
 * 图形改动后的更新：图形的文字重排，所在文档的版面重排。
 */
public final class ShapeUpdater {
    private ShapeUpdater() {
    }

    public static void update(DocumentCore doc, ISolidObject o) {
        invalidate(o);
        if (doc != null) {
            engine.wp.layout.PageRoot.of(doc).invalidate();
        }
    }

    /** 图形记为要重画。 */
    public static void invalidate(ISolidObject o) {
        if (o instanceof core.graphics.shape.ShapeObject) {
            ((core.graphics.shape.ShapeObject) o).setDirty(true);
        }
    }
}
