package engine.format.attr;

import app.shape.style.StyleUtil;

/**
 * Stand-in for the engine's attribute check: attribute key set to value.
 */
public final class AttributeChecker {
    public static boolean hasAttribute(engine.document.model.text.TextAttributes attrs, int key, int value, app.document.model.core.DocumentCore doc) {
        return attrs != null && StyleUtil.hasAttr(attrs.getAttrs(), key) && StyleUtil.getAttr(attrs.getAttrs(), key, 0) == value;
    }
}
