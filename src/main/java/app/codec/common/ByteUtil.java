/*
 * Assembles little-endian shorts, chars and ints from separate bytes, masking each byte so its
 * sign bit does not spread into the others.
 */
package app.codec.common;

/**
 * Reads little-endian numbers from the bytes of a binary document, low byte first.
 */
public class ByteUtil {
    public static short readShort(byte b0, byte b1) {
        return (short) ((b0 & 0xff) | (b1 & 0xff) << 8);
    }

    public static char readChar(byte b0, byte b1) {
        // Uses the same bits as readShort but reads them unsigned: bytes 0xff, 0xff give 65535
        // here and -1 from readShort.
        return (char) readShort(b0, b1);
    }

    public static int readInt(byte b0, byte b1, byte b2, byte b3) {
        return (b0 & 0xff) | (b1 & 0xff) << 8 | (b2 & 0xff) << 16 | (b3 & 0xff) << 24;
    }
}
