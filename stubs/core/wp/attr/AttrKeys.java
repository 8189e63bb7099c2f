package core.wp.attr;

import app.attr.DocAttrs;
import app.document.model.core.DocumentCore;

/**
 * Stand-in for the engine's attribute key helpers: key lists (getAttrKeys) and attribute sets.
 */
public final class AttrKeys {
    /** Whether key table keys has key. */
    public static boolean contains(short[] keys, int key) {
        for (short k : keys == null ? new short[0] : keys) {
            if (k == key) {
                return true;
            }
        }
        return false;
    }

    /** Whether attrs itself sets attribute key. */
    public static boolean hasAttribute(DocAttrs attrs, int key, DocumentCore doc) {
        return attrs != null && contains(attrs.getAttrKeys(doc), key);
    }
}
