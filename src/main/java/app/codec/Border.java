/*
 * Holds one decoded border line and builds it from the file's two packed forms. fromCode unpacks a
 * four-byte integer field by field. fromBytes rearranges an eight-byte record into that same
 * integer, then replaces the palette colour with an explicit RGB one. Both take the object from
 * the import context, which may hand back a recycled border.
 */
package app.codec;

import app.editor.toolbar.EditorModel;

import java.awt.Color;

/**
 * One border line of a table, a cell or a frame: width in points, the file's border type and
 * the editor line style resolved from it (-1 not given, -2 no line), colour, spacing in points and
 * the shadow and frame flags.
 */
public class Border implements Cloneable {
    public float width;
    public short type;
    public short style = -1;
    public Color color;
    public int space;
    public boolean shadow;
    public boolean frame;

    /**
     * Decodes a four-byte border: width in eighths of a point, type, palette index, then spacing
     * (bits 0-4) with the shadow (0x20) and frame (0x40) flags.
     */
    public static Border fromCode(int code, ImportContext context) {
        // A recycled border comes back with style reset to -1 and colour cleared. Every other
        // field is overwritten below, so nothing is carried over from its earlier use.
        Border border = context.newBorder();
        // Example: code 0x2A0C0312 gives width 0x12 / 8 = 2.25 pt, type 3, palette index 12,
        // spacing 0x2A & 31 = 10, shadow on (0x2A has bit 0x20) and frame off.
        border.width = (code & 0xff) / 8f;
        border.type = (short) (code >>> 8 & 0xff);
        int index = code >>> 16 & 0xff;
        // An index past the end of the palette gives no colour rather than an exception.
        border.color = index < EditorModel.PALETTE.length ? EditorModel.PALETTE[index] : null;
        border.space = code >>> 24 & 31;
        border.shadow = (code & 0x20000000) != 0;
        border.frame = (code & 0x40000000) != 0;
        return border;
    }

    /**
     * Decodes an eight-byte border at offset: red, green, blue and an "automatic" byte, then width,
     * type and the spacing and flags byte.
     */
    public static Border fromBytes(byte[] data, int offset, ImportContext context) {
        // Bytes 4, 5 and 6 become the low, second and top byte of the code, with a zero palette
        // index between them. Byte 6 therefore lands where fromCode reads spacing and flags. Byte
        // 7 is not read.
        Border border = fromCode(EditorModel.readInt(data[offset + 4], data[offset + 5], (byte) 0, data[offset + 6]), context);
        // A zero fourth byte means the first three bytes are the colour. Any other value leaves
        // the border without colour, replacing whatever fromCode set.
        border.color = data[offset + 3] == 0 ? new Color(data[offset] & 0xff, data[offset + 1] & 0xff, data[offset + 2] & 0xff) : null;
        return border;
    }

    @Override
    public Object clone() {
        try {
            // The copy shares the Color object, which java.awt keeps immutable, so changing a
            // field of one border does not change the other.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
