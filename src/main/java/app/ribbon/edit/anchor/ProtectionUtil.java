package app.ribbon.edit.anchor;

import app.document.model.core.DocumentCore;
import emo.interfaces.graphics.ISolidObject;

/**
 * 图形在文字中的锚点。
 */
public final class ProtectionUtil {
    private ProtectionUtil() {
    }

    /** 图形 o 的锚点位置，不在文档 doc 中时为 -1。 */
    public static long getPosition(DocumentCore doc, ISolidObject o) {
        return engine.wp.edit.shape.ShapeMediatorImpl.of(doc).anchorOf(o);
    }
}
