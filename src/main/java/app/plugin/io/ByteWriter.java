/*
 * Buffers request data in memory through a DataOutputStream over a ByteArrayOutputStream, so every
 * value is written big-endian and toByteArray returns everything written so far. Each write turns
 * the checked IOException into an IllegalStateException. Once release drops both streams, any
 * later write or toByteArray throws NullPointerException.
 */
package app.plugin.io;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes request data in network byte order: ints, longs, bytes and strings (2-byte length plus UTF-8, as DataOutput.writeUTF).
 */
public class ByteWriter {
    private ByteArrayOutputStream bytes;

    private DataOutputStream out;

    /**
     * @param capacity the expected number of bytes
     */
    public ByteWriter(int capacity) {
        // The capacity only sizes the initial buffer and is raised to 16 when smaller; the buffer
        // still grows past it.
        bytes = new ByteArrayOutputStream(Math.max(capacity, 16));
        out = new DataOutputStream(bytes);
    }

    public void writeInt(int v) {
        try {
            out.writeInt(v);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void writeLong(long v) {
        try {
            out.writeLong(v);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void writeByte(byte v) {
        try {
            out.writeByte(v);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void writeString(String s) {
        try {
            // A null string is written as an empty one, so a reader always finds the 2-byte
            // length.
            out.writeUTF(s == null ? "" : s);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }

    /** Releases the buffer; no more writing after this. */
    public void release() {
        bytes = null;
        out = null;
    }
}
