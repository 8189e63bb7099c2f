/*
 * Accumulates characters and strings in append order in one StringBuilder; clear empties it for
 * reuse and toString returns the text gathered so far.
 */
package app.kit.text;

/**
 * Collects the characters of a stretch of text before it is written.
 */
public class TextBuffer {
    private final StringBuilder sb = new StringBuilder();

    public void appendChar(char c) {
        sb.append(c);
    }

    public void appendText(String text) {
        sb.append(text);
    }

    public char charAt(int index) {
        return sb.charAt(index);
    }

    public int length() {
        return sb.length();
    }

    public void clear() {
        // Setting the length to 0 empties the builder but keeps its capacity.
        sb.setLength(0);
    }

    @Override
    public String toString() {
        return sb.toString();
    }
}
