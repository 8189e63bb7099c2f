/*
 * Wraps the stream in a DataInputStream, so readInt takes four bytes high byte first, and both
 * readers throw EOFException when the stream ends early.
 */
package g.m.io.stream;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a saved data stream: numbers high byte first.
 */
public class RecordReader {
    private final DataInputStream in;

    public RecordReader(InputStream in) {
        this.in = new DataInputStream(in);
    }

    public int readInt() throws IOException {
        return in.readInt();
    }

    /** Reads exactly count bytes into buffer at offset; throws EOFException if the stream ends first. */
    public void readBytes(byte[] buffer, int offset, int count) throws IOException {
        in.readFully(buffer, offset, count);
    }
}
