package emo.doors.stream;

import java.nio.charset.StandardCharsets;

/**
 * 值与字节的转换：文字为 UTF-16LE 的字节，整数为 4 个字节（低位在前）。
 */
public final class ByteConverter {
    private ByteConverter() {
    }

    public static byte[] toBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_16LE);
    }

    /** 把 value 写入 bytes 的 offset 起 4 个字节。 */
    public static void writeInt(byte[] bytes, int offset, int value) {
        for (int i = 0; i < 4; i++) {
            bytes[offset + i] = (byte) (value >>> (8 * i));
        }
    }
}
