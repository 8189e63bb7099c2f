package core.codec;

/**
 * Stand-in for the CD-key encoder of the licence library. Its encoding is not known here; the key
 * is passed on as typed, and the licence table stand-in (EditorModel) accepts no key anyway.
 */
public class KeyEncoder {
    public static String encode(String key) {
        return key;
    }
}
