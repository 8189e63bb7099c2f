package emo.doors;

/**
 * 把行数、列数等非负整数编成两个字符（高 16 位、低 16 位），用在录下的操作文字中。
 */
public final class IndexCodec {
    private IndexCodec() {
    }

    public static String encode(int n) {
        return new String(new char[] {(char) (n >>> 16), (char) n});
    }
}
