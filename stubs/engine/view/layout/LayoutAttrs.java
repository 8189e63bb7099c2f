package engine.view.layout;

import app.attr.DocAttrs;
import app.shape.style.StyleUtil;

/**
 * Stand-in for the engine's test whether a text attribute (e.g. 109, a symbol font) is set on a run.
 */
public final class LayoutAttrs {
    private LayoutAttrs() {
    }

    public static boolean isSet(DocAttrs attrs, int key, Object doc) {
        return attrs != null && StyleUtil.hasAttr(attrs.getAttrs(), key);
    }
}
