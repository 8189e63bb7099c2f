package app.shape.content;

import app.text.model.TextContent;

import emo.interfaces.graphics.SolidContentInterface;

/**
 * 图形中的文字：文本框的内容和占位符的种类（0 标题，1 副标题，2 正文，-1 不是占位符）。
 */
public class ShapeTextData implements SolidContentInterface
{
    private final TextContent text;

    private final byte kind;

    public ShapeTextData(TextContent text, int kind)
    {
        this.text = text;
        this.kind = (byte) kind;
    }

    public TextContent getTextContent()
    {
        return text;
    }

    public byte getPlaceholderKind()
    {
        return kind;
    }
}
