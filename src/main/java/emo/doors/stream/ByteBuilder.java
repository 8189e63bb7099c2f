package emo.doors.stream;

import java.io.ByteArrayOutputStream;

/**
 * 依次接上字节串，得到整个字节数组。
 */
public class ByteBuilder extends ByteArrayOutputStream {
    public void append(byte[] bytes) {
        write(bytes, 0, bytes.length);
    }
}
