/*
 * Interface whose defaults derive every attribute view from getAttrs. Most getters return that
 * same array, while getResolvedAttrs and resolveAttr work on clones of it. Implementers override
 * only getAttrs to take part. getAttrKeys reads every third entry, so it depends on the
 * key-high-low triple layout.
 */
package app.attr;

import app.shape.style.DocSettings;

/**
 * An object with text attributes. Each attribute takes three entries in the attribute array (key, high 16 bits
 * of the value, low 16 bits of the value); key -307 is the index of the style used in record table 50.
 */
public interface DocAttrs {
    /**
     * The attributes set on the object itself; an empty array for objects without text attributes (such as the whole document).
     */
    default short[] getAttrs() {
        return new short[0];
    }

    /**
     * The attributes to write: those set on the object itself (style index included); style values are read by PropAccess.
     */
    default short[] getResolvedAttrs(DocSettings settings) {
        // The clone lets the caller change the result without touching the object's own array; the
        // settings argument is not read here.
        return getAttrs().clone();
    }

    /**
     * The attributes now in effect in document doc: a copy of those set on the object itself.
     */
    default app.text.model.StyleAttrs resolveAttr(Object doc) {
        return new app.text.model.StyleAttrs(getAttrs().clone());
    }

    /** Keys of the attributes that are set (in document doc). */
    default short[] getAttrKeys(Object doc) {
        short[] a = getAttrs();
        // Each triple contributes its first entry, so a six-entry array {k1,h1,l1,k2,h2,l2} yields
        // {k1,k2}; the integer division drops a trailing partial triple.
        short[] keys = new short[a.length / 3];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = a[3 * i];
        }
        return keys;
    }

    /** The attribute array (in document doc): the attributes set on the object itself. */
    default short[] getAttrList(Object doc) {
        // Unlike getResolvedAttrs and resolveAttr, this method and the getters after it return the
        // live array, not a copy, and ignore doc.
        return getAttrs();
    }

    default short[] getAttributeData(Object doc) {
        return getAttrs();
    }

    default short[] getAttributes(Object doc) {
        return getAttrs();
    }

    default short[] getFontStyles(Object doc) {
        return getAttrs();
    }

    default short[] getOwnAttributes() {
        return getAttrs();
    }
}
