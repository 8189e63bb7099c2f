package core.layout.attr;

/**
 * Stand-in for the engine's layout attribute test (see core.wp.attr.AttrKeys).
 */
public final class AttrUtil {
    public static boolean hasAttribute(app.attr.DocAttrs attrs, int key, app.document.model.core.DocumentCore doc) {
        return core.wp.attr.AttrKeys.hasAttribute(attrs, key, doc);
    }
}
