package app.editor.text;

/**
 * 文档中的一段文字。
 */
public class TextRange
{
    private final String text;

    public TextRange(String text)
    {
        this.text = text;
    }

    @Override
    public String toString()
    {
        return text;
    }

    private static final TextRange FACTORY = new TextRange("");

    /** 用来由字符建立文字范围的实例。 */
    public static TextRange getInstance()
    {
        return FACTORY;
    }

    /** chars 中从 start 起 length 个字符的文字（offset 为它在文档中的位置）。 */
    public TextRange fromChars(char[] chars, long offset, int start, int length)
    {
        return new TextRange(new String(chars, start, Math.max(0, Math.min(length, chars.length - start))));
    }

    /** 各段字符接起来后，从 start 起 length 个字符的文字。 */
    public TextRange fromCharArrays(char[][] parts, long offset, int start, int length)
    {
        StringBuilder b = new StringBuilder();
        for (char[] part : parts)
        {
            b.append(part);
        }
        return fromChars(b.toString().toCharArray(), offset, start, length);
    }
}
