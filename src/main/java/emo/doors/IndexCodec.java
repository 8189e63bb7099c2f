/*
 * Static helper that packs an int into two chars for action text.
 */
package emo.doors;

/**
 * Encodes non-negative integers such as row and column counts as two characters (high 16 bits, low 16 bits), for recorded action text.
 */
public final class IndexCodec {
    private IndexCodec() {
    }

    public static String encode(int n) {
        // For 65539 (0x10003) this gives the chars 1 and 3; the char cast keeps only the low 16
        // bits.
        return new String(new char[] {(char) (n >>> 16), (char) n});
    }
}
