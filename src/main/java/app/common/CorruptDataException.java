/*
 * Checked exception whose message embeds the code given, so code 7 gives "corrupt data (7)".
 */
package app.common;

/**
 * A record of a file holds values that cannot be right; code says which part.
 */
public class CorruptDataException extends Exception {
    public CorruptDataException(int code) {
        super("corrupt data (" + code + ")");
    }
}
