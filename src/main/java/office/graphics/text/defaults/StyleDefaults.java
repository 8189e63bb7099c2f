/*
 * Holds two shared attribute arrays: base, built at class load, and EMPTY.
 */
package office.graphics.text.defaults;

import app.shape.style.PropAccess;
import app.shape.style.StyleUtil;

/**
 * Default attributes of text styles: 18 points, level 1, left aligned.
 */
public final class StyleDefaults {
    /**
     * Built inside out from an empty array: SIZE 1800 first, then LEVEL, then ALIGN 0.
     */
    public static final short[] base = StyleUtil.setAttr(StyleUtil.setAttr(StyleUtil.setAttr(new short[0], PropAccess.SIZE, 1800),
        PropAccess.LEVEL, 1), PropAccess.ALIGN, 0);

    private StyleDefaults() {
    }

    /** No attributes. */
    public static final short[] EMPTY = new short[0];
}
