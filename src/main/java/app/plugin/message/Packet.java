package app.plugin.message;

/**
 * 发给插件商店服务器的一个请求：请求类型 what（低 16 位）和按 ByteWriter 写好的数据。
 * 线路上依次为 what、数据长度（各 4 字节）和数据。
 */
public class Packet {
    public final int what;

    public final byte[] data;

    public Packet(int what, byte[] data) {
        this.what = what;
        this.data = data;
    }
}
