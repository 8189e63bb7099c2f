/*
 * Style attributes kept in the shared AttrSet short-array form. Copy constructors and clone build
 * new instances from a cloned array. getString gives a text key made from the array's contents.
 */
package app.text.model;

import app.attr.AttrSet;

/**
 * Attributes of a style (an item of record table 50).
 */
public class StyleAttrs extends AttrSet {
    public StyleAttrs() {
        super(null);
    }

    public StyleAttrs(short[] attrs) {
        super(attrs);
    }

    /** Copy of attrs (for text in document doc). */
    public StyleAttrs(StyleAttrs attrs, app.document.model.core.DocumentCore doc) {
        super(attrs.getAttrs().clone());
    }

    @Override
    public Object clone() {
        // Builds a new instance from a copied array instead of calling super.clone, so the copy
        // and the original never share the array.
        return new StyleAttrs(getAttrs().clone());
    }

    /** Marks attribute key as set (value 0 when it has none). */
    public void setFlag(int key) {
        // An existing value is kept; only a missing key is added with value 0.
        if (!app.shape.style.StyleUtil.hasAttr(getAttrs(), key)) {
            setAttr(key, 0);
        }
    }

    /** Text form of the attributes (used as key in the style table). */
    public String getString(Object format) {
        // Equal arrays give equal strings, for example "[1, 0]", so the key depends on the order
        // of the items as well as their values.
        return java.util.Arrays.toString(getAttrs());
    }

    /** Current attributes (a copy), from which sections or paragraphs in document docId are set again. */
    public short[] resolveStyle(int docId) {
        return getAttrs().clone();
    }

    public void setAttributes(short[] values) {
        // Stores the caller's array itself, not a copy, so later changes to values show here.
        attrs = values;
    }

    /** Same as setAttributes. */
    public void set(short[] values) {
        setAttributes(values);
    }
}
