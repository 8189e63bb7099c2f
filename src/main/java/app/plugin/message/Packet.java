/*
 * Immutable pair of a request type and its data bytes; the array is kept exactly as passed.
 */
package app.plugin.message;

/**
 * A request to the plugin store server: request type what (low 16 bits) and data written with ByteWriter.
 * On the wire: what, data length (4 bytes each) and the data.
 */
public class Packet {
    public final int what;

    public final byte[] data;

    public Packet(int what, byte[] data) {
        this.what = what;
        this.data = data;
    }
}
