/*
 * Thin static helpers over StyleUtil for short attribute arrays; only mergeStyles adds its own
 * loop.
 */
package office.format.style;

import app.shape.style.StyleUtil;
import app.text.model.StyleAttrs;

/**
 * Attribute array helpers: whether an attribute (flag) is set, removing attributes, merging styles.
 */
public final class AttrUtils {
    private AttrUtils() {
    }

    public static boolean containsFlag(short[] attrs, int key) {
        // A null array short-circuits to false before StyleUtil is called.
        return attrs != null && StyleUtil.hasAttr(attrs, key);
    }

    public static short[] removeFlag(short[] attrs, int key) {
        return StyleUtil.removeAttr(attrs, key);
    }

    /**
     * Merges the attributes of other into attrs (other's win).
     */
    public static void mergeStyles(StyleAttrs attrs, StyleAttrs other) {
        short[] over = other.getAttrs();
        // Steps by three with over[i] as the key. The guard drops a partial tail, so a length-7
        // array visits only 0 and 3.
        for (int i = 0; i + 2 < over.length; i += 3) {
            attrs.setAttr(over[i], StyleUtil.getAttr(over, over[i], 0));
        }
    }
}
