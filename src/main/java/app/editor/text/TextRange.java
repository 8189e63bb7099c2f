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
}
