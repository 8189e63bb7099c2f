package emo.system.link;

/**
 * 从文档中取出的一段内容（选定的文字）。
 */
public class ClipItem
{
    private final String text;

    public ClipItem(String text)
    {
        this.text = text;
    }

    public String getText()
    {
        return text;
    }
}
