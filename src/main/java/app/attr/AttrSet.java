/*
 * Mutable holder of a flat short attribute array. setAttr and removeAttr replace the whole array
 * with what StyleUtil returns, so callers must call getAttrs again after a change.
 */
package app.attr;

import app.shape.style.StyleUtil;

/**
 * A set of text attributes (of a paragraph, a text run or a style).
 */
public class AttrSet implements DocAttrs {
    protected short[] attrs;

    public AttrSet(short[] attrs) {
        // A null argument becomes an empty array, so getAttrKeys and the other DocAttrs defaults
        // see zero attributes instead of failing.
        this.attrs = attrs == null ? new short[0] : attrs;
    }

    @Override
    public short[] getAttrs() {
        return attrs;
    }

    public DocAttrs getAttributes() {
        return this;
    }

    /**
     * Sets the value of attribute key.
     */
    public void setAttr(int key, int value) {
        attrs = StyleUtil.setAttr(attrs, key, value);
    }

    public void removeAttr(int key) {
        attrs = StyleUtil.removeAttr(attrs, key);
    }
}
