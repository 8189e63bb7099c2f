/*
 * Keeps a small attribute map in one flat array of shorts, as key, high, low triples that are
 * searched linearly and grown on demand, so every lookup is one scan. Integer values are split
 * across two shorts and joined again on read. Floats are kept as hundredths. Array values go into
 * the shared resource library, and only their id is stored. The typed getters and setters all
 * route through put, get and putArray.
 */
package app.codec.common;

import emo.doors.ResourceLib;

import java.util.Arrays;

/**
 * Collects attributes while a record is decoded: each attribute takes three shorts (key, high
 * and low half of the value). Array values (tab stops, borders, shading) are kept in the shared
 * resource library and stored by their index there.
 */
public class AttrSet {
    /** Library type of the array values. */
    public static final int ARRAYS = 0x10000000;
    /** Keys of the array values read and written by the decoders. */
    public static final int TABS = 145, DELETED_TABS = -401, BORDER_EXTRAS = -402, PARA_SHADING = -403, CHAR_SHADING = -404;
    /** Font size (1/100 pt), scale (percent) and character spacing (1/100 pt). */
    public static final int SIZE = -304, SCALE = -405, SPACING = -293;

    /**
     * Slot i holds the key cut to 16 bits, i + 1 the high half of the value and i + 2 the low
     * half. size counts the used slots and is always a multiple of three.
     */
    private short[] attrs;
    private int size;

    /** capacity: the number of attributes expected. */
    public AttrSet(int capacity) {
        // Each attribute takes three slots. A capacity of 0 or less still gets room for one
        // attribute.
        attrs = new short[3 * Math.max(capacity, 1)];
    }

    private int find(int key) {
        for (int i = 0; i < size; i += 3) {
            // The key is cut to 16 bits the same way put stores it, so both sides compare equal.
            if (attrs[i] == (short) key) {
                return i;
            }
        }
        return -1;
    }

    public void put(int key, int value) {
        int i = find(key);
        if (i < 0) {
            if (size + 3 > attrs.length) {
                // The array doubles and adds three, so 3 slots grow to 9, then 21. There is always
                // room for at least one more triple.
                attrs = Arrays.copyOf(attrs, attrs.length * 2 + 3);
            }
            // A new key is appended. An existing key keeps its slot and only its value changes, so
            // each key appears once.
            i = size;
            size += 3;
            attrs[i] = (short) key;
        }
        // Example: 70000 (0x11170) is stored as high 1 and low 0x1170, and -5 as high -1 and low
        // -5.
        attrs[i + 1] = (short) (value >> 16);
        attrs[i + 2] = (short) value;
    }

    public int get(int key, int dflt) {
        int i = find(key);
        // The shift sign-extends the high short and the mask keeps the low one unsigned, so -5
        // comes back as -5. A missing key gives dflt.
        return i < 0 ? dflt : attrs[i + 1] << 16 | attrs[i + 2] & 0xffff;
    }

    public boolean isSet(int key) {
        return find(key) >= 0;
    }

    public void removeAttribute(int key) {
        int i = find(key);
        if (i >= 0) {
            // Later triples shift down one place and keep their order.
            System.arraycopy(attrs, i + 3, attrs, i, size - i - 3);
            size -= 3;
        }
    }

    public void clear() {
        // Only the count is reset. The array keeps its capacity for reuse.
        size = 0;
    }

    /** Replaces the attributes with those of the array (toArray's form). */
    public void load(short[] values) {
        clear();
        // A trailing group of fewer than three shorts is ignored. A key repeated in values keeps
        // its last value.
        for (int i = 0; i + 2 < values.length; i += 3) {
            put(values[i], values[i + 1] << 16 | values[i + 2] & 0xffff);
        }
    }

    public short[] toArray() {
        // The result is a copy cut to the used length, so later changes to this set do not show in
        // it.
        return Arrays.copyOf(attrs, size);
    }

    /** The attributes as the document keeps them; array values are in the program's shared library. */
    public short[] toArray(Object document) {
        return toArray();
    }

    /** Stores an array value; null removes the attribute. */
    public void putArray(int key, short[] value) {
        if (value == null) {
            removeAttribute(key);
        } else {
            // The library assigns the id. This set stores only that id, and getArray looks the
            // array up again by it.
            put(key, ResourceLib.SHARED.register(value, ARRAYS));
        }
    }

    /** The array value of key, or null when it is not set. */
    public short[] getArray(int key) {
        return isSet(key) ? ResourceLib.SHARED.getAttrs(get(key, 0), ARRAYS) : null;
    }

    /** Reads a float kept in hundredths. */
    protected float getFloat(int key, float dflt) {
        // A stored 1250 reads as 12.5.
        return isSet(key) ? get(key, 0) / 100f : dflt;
    }

    protected void putFloat(int key, float value) {
        // The value is rounded to the nearest hundredth: 10.506 is stored as 1051.
        put(key, Math.round(value * 100));
    }

    public short[] getTabStops() {
        return getArray(TABS);
    }

    public void setTabStops(short[] stops) {
        putArray(TABS, stops);
    }

    /** Tab positions (points) that this paragraph removes from its style's tab stops. */
    public void setDeletedTabs(float[] points) {
        short[] twips = new short[points.length];
        for (int i = 0; i < points.length; i++) {
            // Points times 20 gives twips: 12.5 pt becomes 250.
            twips[i] = (short) Math.round(points[i] * 20);
        }
        putArray(DELETED_TABS, twips);
    }

    /** Shadow and spacing of the borders; never null. */
    public short[] getBorderExtras() {
        short[] extras = getArray(BORDER_EXTRAS);
        // An empty array stands for no extras, so callers can loop over the result without a null
        // check.
        return extras == null ? new short[0] : extras;
    }

    public void setBorderExtras(short[] extras) {
        putArray(BORDER_EXTRAS, extras);
    }

    public short[] getParagraphShading() {
        return getArray(PARA_SHADING);
    }

    public void setParagraphShading(short[] shading) {
        putArray(PARA_SHADING, shading);
    }

    public short[] getCharShading() {
        return getArray(CHAR_SHADING);
    }

    public void setCharShading(short[] shading) {
        putArray(CHAR_SHADING, shading);
    }

    /** Font size in points; 10.5 when not set. */
    public float getBaseSize() {
        // SIZE here is AttrSet's key -304. AttrBuilder declares its own SIZE, which hides this one
        // only inside AttrBuilder's code, so this getter still reads -304.
        return getFloat(SIZE, 10.5f);
    }

    public float getSizeFactor() {
        // SCALE is a plain percent, not hundredths: 150 gives 1.5, and an unset scale gives 1.0.
        return get(SCALE, 100) / 100f;
    }

    /** Character spacing in points. */
    public float getMargin() {
        return getFloat(SPACING, 0);
    }
}
