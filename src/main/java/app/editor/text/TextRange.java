package app.editor.text;

/**
 * 文档中的一段文字。
 */
public class TextRange {
    private final String text;

    public TextRange(String text) {
        this(null, 0, text);
    }

    @Override
    public String toString() {
        return text;
    }

    private static final TextRange FACTORY = new TextRange("");

    /** 用来由字符建立文字范围的实例。 */
    public static TextRange getInstance() {
        return FACTORY;
    }

    /** chars 中从 start 起 length 个字符的文字（offset 为它在文档中的位置）。 */
    public TextRange fromChars(char[] chars, long offset, int start, int length) {
        return new TextRange(new String(chars, start, Math.max(0, Math.min(length, chars.length - start))));
    }

    /** 各段字符接起来后，从 start 起 length 个字符的文字。 */
    public TextRange fromCharArrays(char[][] parts, long offset, int start, int length) {
        StringBuilder b = new StringBuilder();
        for (char[] part : parts) {
            b.append(part);
        }
        return fromChars(b.toString().toCharArray(), offset, start, length);
    }

    /** 文字的字符（array 中从 offset 起 count 个）和它在文档中的起点、终点。 */
    public final int offset, count;

    public final long docStart, docEnd, docStartOffset, docEndOffset;

    public TextRange(Object document, long start, String text) {
        this.text = text;
        offset = 0;
        count = text.length();
        docStart = docStartOffset = start;
        docEnd = docEndOffset = start + text.length();
    }

    public char[] getArray() {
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
