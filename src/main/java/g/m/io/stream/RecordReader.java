package g.m.io.stream;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读存盘数据流：数高位字节在前。
 */
public class RecordReader {
    private final DataInputStream in;

    public RecordReader(InputStream in) {
        this.in = new DataInputStream(in);
    }

    public int readInt() throws IOException {
        return in.readInt();
    }

    /** 读满 count 个字节到 buffer 的 offset 处；流先结束时抛出 EOFException。 */
    public void readBytes(byte[] buffer, int offset, int count) throws IOException {
        in.readFully(buffer, offset, count);
    }
}
