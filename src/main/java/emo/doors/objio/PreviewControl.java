/*
 * Reads four bytes as a big-endian int.
 */
package emo.doors.objio;

/**
 * Numbers in stored data: high byte first.
 */
public final class PreviewControl {
    private PreviewControl() {
    }

    public static int bytesToInt(byte[] data, int offset) {
        // Masking with 0xFF keeps negative bytes from sign-extending; the bytes 0, 0, 1, 2 give
        // 258.
        return (data[offset] & 0xFF) << 24 | (data[offset + 1] & 0xFF) << 16 | (data[offset + 2] & 0xFF) << 8 | data[offset + 3] & 0xFF;
    }
}
