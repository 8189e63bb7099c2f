package app.layout.frame;

import app.shape.style.StyleUtil;

/**
 * Stand-in for the engine's paragraph attribute tests on attribute triples.
 */
public final class ParaFlags {
    public static boolean hasAttribute(short[] attrs, int key) {
        return attrs != null && StyleUtil.hasAttr(attrs, key);
    }

    /** Whether bit flag attribute key contains flag. */
    public static boolean hasFlag(short[] attrs, int key, int flag) {
        return attrs != null && StyleUtil.hasFlag(attrs, key, flag);
    }

    public static boolean containsAttribute(app.attr.DocAttrs attrs, int key, app.document.model.core.DocumentCore doc) {
        return core.wp.attr.AttrKeys.hasAttribute(attrs, key, doc);
    }
}
