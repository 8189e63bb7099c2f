package engine.table.data.attr;

import app.shape.style.StyleUtil;

/**
 * Stand-in for the engine's reader of one attribute of a table paragraph's attribute triples
 * (16048: the number of the paragraph's table in the document); -1 when it is not set.
 */
public final class AttrReader {
    private AttrReader() {
    }

    public static int getIntAttr(short[] attrs, int key) {
        return StyleUtil.getAttr(attrs, key, -1);
    }
}
