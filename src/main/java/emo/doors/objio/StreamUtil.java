package emo.doors.objio;

import emo.doors.DocumentData;

import g.m.io.stream.RecordReader;

import java.io.IOException;

public class StreamUtil {

    // Reads a length-prefixed block and discards its contents
    public static Object skipBlock(RecordReader reader) throws IOException {
        int length = reader.readInt();
        byte[] buffer;
        if(length > 0) {
            // The buffer is capped at 8192 bytes, so a large block is skipped in chunks. A length
            // of zero or less consumes only the int itself.
            buffer = new byte[Math.min(length, 8192)];
            int remaining = length;
            while(remaining > 0) {
                int count = Math.min(remaining, buffer.length);
                reader.readBytes(buffer, 0, count);
                remaining -= count;
            }
        }

        return null;
    }

    public static int blockEnd(byte[] data, int offset) {
        // The length sits at offset+4 and the content starts at offset+8; a negative length counts
        // as 0. Example: offset 10 with length 100 returns 118.
        int len = PreviewControl.bytesToInt(data, offset += 4);
        offset += 4;
        int size = len > 0 ? len : 0;
        return offset + size;
    }

    public static long decodeRange(DocumentData stream, byte[] data, int start, int end) {
        byte[] range = new byte[end - start];
        System.arraycopy(data, start, range, 0, end - start);
        if(stream.byteStore == null) {
            stream.byteStore = new FunctionSource();
        }

        return stream.byteStore.store(range);
    }

    public static byte[] fetchBytes(DocumentData stream, long param) {
        return stream.byteStore != null?stream.byteStore.fetch(param):null;
    }


}
