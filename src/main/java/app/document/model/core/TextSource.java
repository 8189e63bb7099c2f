package app.document.model.core;

/**
 * An element with text.
 */
public interface TextSource {
    /** Text of the element. */
    char[] getChars();
}
