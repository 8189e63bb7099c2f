/*
 * Treats a short array as a flat list of key/value triples and offers lookup, copy-on-write update
 * and removal, merging and order-independent comparison, plus style-aware presence checks through
 * DocSettings. Values are 32-bit ints split over two shorts.
 */
package app.shape.style;

import app.attr.DocAttrs;
import app.text.model.StyleAttrs;

import java.util.Arrays;

/**
 * Operations on attribute arrays. Each attribute takes three items: key, high 16 bits of the value, low 16 bits of the value.
 */
public class StyleUtil {
    private static int find(short[] ss, int key) {
        // Walks only whole triples, so a trailing partial triple is ignored; a null array finds
        // nothing. The short key is widened to int, so a key outside the short range never
        // matches.
        for (int i = 0; ss != null && i + 2 < ss.length; i += 3) {
            if (ss[i] == key) {
                return i;
            }
        }
        return -1;
    }

    public static boolean hasAttr(short[] ss, int key) {
        return find(ss, key) >= 0;
    }

    /**
     * The value of attribute key; dflt if none.
     */
    public static int getAttr(short[] ss, int key, int dflt) {
        int i = find(ss, key);
        // The low half is masked because shorts sign-extend: value 40000 is stored as {0, -25536},
        // and without the mask the result would be -25536. Value -1 is stored as {-1, -1} and
        // comes back as -1.
        return i < 0 ? dflt : (ss[i + 1] << 16) | (ss[i + 2] & 0xFFFF);
    }

    /**
     * Sets attribute key and returns the new array.
     */
    public static short[] setAttr(short[] ss, int key, int value) {
        int i = find(ss, key);
        // The input is never changed: an existing key is rewritten in a clone, a new key is
        // appended to a copy three items longer. ss must not be null.
        short[] out = i >= 0 ? ss.clone() : Arrays.copyOf(ss, ss.length + 3);
        if (i < 0) {
            i = ss.length;
            out[i] = (short) key;
        }
        out[i + 1] = (short) (value >> 16);
        out[i + 2] = (short) value;
        return out;
    }

    public static short[] removeAttr(short[] ss, int key) {
        int i = find(ss, key);
        if (i < 0) {
            // No copy when the key is absent: the caller gets the same array back.
            return ss;
        }
        short[] out = new short[ss.length - 3];
        System.arraycopy(ss, 0, out, 0, i);
        System.arraycopy(ss, i + 3, out, i, ss.length - i - 3);
        return out;
    }

    /**
     * Adds the attributes of over to base (values in over win).
     */
    public static short[] mergeAttrs(short[] base, short[] over) {
        for (int i = 0; i + 2 < over.length; i += 3) {
            // Each setAttr returns a fresh array, so the base array passed in stays unchanged and
            // over's values win.
            base = setAttr(base, over[i], getAttr(over, over[i], 0));
        }
        return base;
    }

    /**
     * Whether two attribute sets have the same keys and values (in any order).
     */
    public static boolean equalAttrs(short[] a, short[] b) {
        if (a.length != b.length) {
            return false;
        }
        for (int i = 0; i + 2 < a.length; i += 3) {
            // Keys stay unique under setAttr, so equal lengths plus every key of a found in b with
            // the same value means the two sets match regardless of order.
            if (!hasAttr(b, a[i]) || getAttr(b, a[i], 0) != getAttr(a, a[i], 0)) {
                return false;
            }
        }
        return true;
    }

    public static boolean equalStyles(StyleAttrs a, StyleAttrs b) {
        return equalAttrs(a.getAttrs(), b.getAttrs());
    }

    /**
     * Whether bit flag attribute key contains flag.
     */
    public static boolean hasFlag(short[] ss, int key, int flag) {
        return (getAttr(ss, key, 0) & flag) != 0;
    }

    /**
     * Whether attribute key is set in attrs itself or in its style.
     */
    public static boolean hasResolvedAttr(DocAttrs attrs, int key, DocSettings settings) {
        short[] ss = attrs.getResolvedAttrs(settings);
        if (hasAttr(ss, key)) {
            return true;
        }
        // The style index comes from the resolved attributes; only record table 50 is consulted,
        // one level deep.
        Object style = hasAttr(ss, PropAccess.STYLE) ? settings.getRecordStore().getRecord(50, getAttr(ss, PropAccess.STYLE, 0)) : null;
        return style instanceof short[] && hasAttr((short[]) style, key);
    }

    /**
     * Alignment of tab stop t in a tab stop array (two items per tab stop: position (1/10 point), alignment).
     */
    public static int getTabAlignment(short[] tabs, int t) {
        // Stop t occupies items 2t and 2t+1: for t = 2 the alignment is tabs[5].
        return tabs[2 * t + 1];
    }
}
