/*
 * Stores an immutable string together with its document start and end, where the end is always the
 * start plus the string length. A shared instance builds ranges from char arrays and clamps the
 * requested length to what the array holds.
 */
package app.editor.text;

/**
 * A piece of text in the document.
 */
public class TextRange {
    private final String text;

    public TextRange(String text) {
        // A null text throws in the three-argument constructor, which calls text.length().
        this(null, 0, text);
    }

    @Override
    public String toString() {
        return text;
    }

    private static final TextRange FACTORY = new TextRange("");

    /** Instance used to build text ranges from characters. */
    public static TextRange getInstance() {
        return FACTORY;
    }

    /** Text of length characters from start in chars (offset is its position in the document). */
    public TextRange fromChars(char[] chars, long offset, int start, int length) {
        // The length is clamped to the characters left: a 10-char array with start 4 and length 20
        // gives 6 characters, and a negative length gives an empty string.
        return new TextRange(null, offset, new String(chars, start, Math.max(0, Math.min(length, chars.length - start))));
    }

    /** Text of length characters from start of the character pieces joined. */
    public TextRange fromCharArrays(char[][] parts, long offset, int start, int length) {
        StringBuilder b = new StringBuilder();
        for (char[] part : parts) {
            b.append(part);
        }
        // Start counts across the joined pieces: ab and cde with start 1 and length 3 give bcd.
        return fromChars(b.toString().toCharArray(), offset, start, length);
    }

    /** Characters of the text (count from offset in array) and its start and end in the document. */
    public final int offset, count;

    public final long docStart, docEnd, docStartOffset, docEndOffset;

    public TextRange(Object document, long start, String text) {
        this.text = text;
        offset = 0;
        count = text.length();
        docStart = docStartOffset = start;
        // Start 100 with the text abc gives an end of 103; offset is always 0 and count is the
        // full length.
        docEnd = docEndOffset = start + text.length();
    }

    public char[] getArray() {
        // Each call returns a new array, so changing it does not affect the stored text.
        return text.toCharArray();
    }

    public int getBeginIndex() {
        return offset;
    }

    public int getEndIndex() {
        return offset + count;
    }

    public char[] getChars() {
        return text.toCharArray();
    }

    public char[] getSegment() {
        return getChars();
    }
}
