/*
 * Collects byte arrays end to end in the inherited buffer, and toByteArray returns them joined.
 */
package emo.doors.stream;

import java.io.ByteArrayOutputStream;

/**
 * Appends byte strings in turn, giving the whole byte array.
 */
public class ByteBuilder extends ByteArrayOutputStream {
    public void append(byte[] bytes) {
        write(bytes, 0, bytes.length);
    }
}
