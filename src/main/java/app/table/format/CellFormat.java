/*
 * Reads a table's positioning and size from its property map, using a default for any missing or
 * non-numeric value. Implementers supply only getFormat. Every default getter goes through num or
 * a Boolean test on the map, so no state is kept and each call reads the map again.
 */
package app.table.format;

import app.property.table.TableAttributes;

import java.util.Map;

/**
 * Table format (read by the table options and table positioning dialogs): width, alignment and positioning in the table's property table getFormat.
 * Horizontal and vertical position when positioned: -1 a typed distance, 0 left or top, 1 center, 2 right or bottom, 3 inside, 4 outside;
 * relative to: index of the PositionOptions items. Distances are in points.
 */
public interface CellFormat {
    /** Property table of the table. */
    Map<String, Object> getFormat();

    private float num(String key, float dflt) {
        Object v = getFormat().get(key);
        // Anything that is not a Number, including a missing key, yields the default.
        return v instanceof Number ? ((Number) v).floatValue() : dflt;
    }

    /** Given width of the table (pt), null when not given or a percentage. */
    default Float getFixedWidth() {
        float w = num("width", 0);
        // Returns null for a missing, zero or negative width, and for a percentage width.
        return w > 0 && !Boolean.TRUE.equals(getFormat().get("widthPercent")) ? w : null;
    }

    /** Table property: alignment. */
    default TableAttributes getTableAttr() {
        // A new object is built on each call and carries only the alignment, which is 0 when
        // unset.
        TableAttributes a = new TableAttributes(null, null, null);
        a.put("align", (int) num("align", 0));
        return a;
    }

    /** The table is positioned (text wraps around it). */
    default boolean isPositioned() {
        return Boolean.TRUE.equals(getFormat().get("positioned"));
    }

    /**
     * Values are truncated to byte, so 1.7 becomes 1. The horizontal defaults are position 0 and
     * relative-to item 2.
     */
    default byte getHorAlignType() { return (byte) num("hPosition", 0); }
    default float getHorPosition() { return num("hValue", 0); }
    default byte getHorAlignTo() { return (byte) num("hRelative", 2); }
    /**
     * The vertical position defaults to -1.
     */
    default byte getVerAlignType() { return (byte) num("vPosition", -1); }
    default float getVerPosition() { return num("vValue", 0); }
    default byte getVerAlignTo() { return (byte) num("vRelative", 2); }
    /** Distance from text: top, bottom, left, right. */
    default float getLevelUp() { return num("textTop", 0); }
    default float getLevelDown() { return num("textBottom", 0); }
    /**
     * Left and right distances default to 12 points, top and bottom to 0.
     */
    default float getLevelLeft() { return num("textLeft", 12); }
    default float getLevelRight() { return num("textRight", 12); }
    /**
     * True unless the key holds FALSE, so a missing key means the table moves with text; overlap
     * is allowed only when the key is explicitly TRUE.
     */
    default boolean isMovedByText() { return !Boolean.FALSE.equals(getFormat().get("moveWithText")); }
    default boolean isAllowOverlap() { return Boolean.TRUE.equals(getFormat().get("allowOverlap")); }
}
