package core.codec;

/**
 * Stand-in for the decoder of licence-table entries. No decoder is written: every call fails, so
 * a caller checking a licence refuses.
 */
public class TextDecoder {
    public static String decode(String text) {
        throw new IllegalStateException("licence entries cannot be decoded here");
    }
}
