/*
 * Palette and byte-to-number helpers for the binary document decoders; each reader passes its
 * bytes unchanged to the inherited ByteUtil reader.
 */
package app.editor.toolbar;

import app.codec.common.ByteUtil;

import java.awt.Color;

/**
 * Byte readers of the binary document decoders, and the file's 16-colour palette (index 0 is
 * "automatic" and has no colour).
 */
public class EditorModel extends ByteUtil {
    /**
     * Looked up by colour index: index 0 gives null, which callers must treat as automatic, and an
     * index past the end throws.
     */
    public static final Color[] PALETTE = {null, Color.BLACK, Color.BLUE, Color.CYAN, Color.GREEN, Color.MAGENTA, Color.RED,
        Color.YELLOW, Color.WHITE, new Color(0, 0, 128), new Color(0, 128, 128), new Color(0, 128, 0), new Color(128, 0, 128),
        new Color(128, 0, 0), new Color(128, 128, 0), Color.GRAY, Color.LIGHT_GRAY};

    /**
     * Byte order is whatever ByteUtil's readers use; these wrappers add nothing.
     */
    public static short toShort(byte b0, byte b1) {
        return readShort(b0, b1);
    }

    public static char toChar(byte b0, byte b1) {
        return readChar(b0, b1);
    }

    public static int toInt(byte b0, byte b1, byte b2, byte b3) {
        return readInt(b0, b1, b2, b3);
    }
}
