package engine.tools.data.attrs;

/**
 * Stand-in for the engine's attribute reader: the value of a key, -1 when not set.
 */
public final class AttributeReader {
    public static int getAttribute(engine.document.model.text.TextAttributes attrs, int key) {
        return app.shape.style.StyleUtil.getAttr(attrs.getAttrs(), key, -1);
    }
}
