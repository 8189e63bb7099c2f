/*
 * Static helpers that turn a string into UTF-16LE bytes and write an int into four bytes of an
 * existing array.
 */
package emo.doors.stream;

import java.nio.charset.StandardCharsets;

/**
 * Converts values to bytes: text as UTF-16LE bytes, integers as 4 bytes (low byte first).
 */
public final class ByteConverter {
    private ByteConverter() {
    }

    public static byte[] toBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_16LE);
    }

    /** Writes value into the 4 bytes of bytes from offset. */
    public static void writeInt(byte[] bytes, int offset, int value) {
        for (int i = 0; i < 4; i++) {
            // Byte i takes bits 8i to 8i+7, so 0x01020304 is written as 04, 03, 02, 01.
            bytes[offset + i] = (byte) (value >>> (8 * i));
        }
    }
}
