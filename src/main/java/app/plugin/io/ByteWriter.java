package app.plugin.io;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 按网络字节序写请求数据：整数、长整数、字节和字符串（2 字节长度加 UTF-8，同 DataOutput.writeUTF）。
 */
public class ByteWriter {
    private ByteArrayOutputStream bytes;

    private DataOutputStream out;

    /**
     * @param capacity 预计的字节数
     */
    public ByteWriter(int capacity) {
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
            out.writeUTF(s == null ? "" : s);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }

    /** 放掉缓冲区；之后不能再写。 */
    public void release() {
        bytes = null;
        out = null;
    }
}
