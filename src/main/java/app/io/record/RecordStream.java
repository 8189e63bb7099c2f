/*
 * Reads little-endian values from a byte array held in memory. seek places a single cursor, and
 * each read advances it, so calls must be made in stream order after a seek.
 */
package app.io.record;

import java.io.IOException;

/**
 * Reads a stream of a binary document (the table stream) at any position, little-endian.
 */
public class RecordStream {
    private final byte[] data;
    private int pos;

    public RecordStream(byte[] data) {
        this.data = data;
    }

    public int length() {
        return data.length;
    }

    public void seek(int offset) throws IOException {
        // Seeking to exactly data.length is allowed and puts the cursor at the end, where any
        // further read fails.
        if (offset < 0 || offset > data.length) {
            throw new IOException("offset " + offset + " outside the stream");
        }
        pos = offset;
    }

    public short readShort() throws IOException {
        if (pos + 2 > data.length) {
            throw new IOException("end of stream");
        }
        pos += 2;
        // The low byte is masked and the high byte shifted: bytes 0x34, 0x12 give 0x1234, and
        // 0xFF, 0xFF give -1.
        return (short) ((data[pos - 2] & 0xff) | data[pos - 1] << 8);
    }

    public short nextLength() throws IOException {
        return readShort();
    }

    public void read(byte[] buffer, int offset, int length) throws IOException {
        // Checks the bounds before copying, so on failure the cursor and the buffer stay
        // unchanged.
        if (pos + length > data.length) {
            throw new IOException("end of stream");
        }
        System.arraycopy(data, pos, buffer, offset, length);
        pos += length;
    }

    public void readInto(byte[] buffer, int offset, int length) throws IOException {
        read(buffer, offset, length);
    }
}
