package app.document.model.core;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;

/**
 * 文档内容中的一个元素（同属性的一段文字，或一个段落）及其文字。
 */
public class TextElement implements PageInfo, TextSource
{
    /** 内容中的元素。 */
    public final Element element;

    public TextElement(Element element)
    {
        this.element = element;
    }

    public long getLength(DocumentCore doc)
    {
        return element.getEndOffset() - element.getStartOffset();
    }

    public char[] getChars()
    {
        try
        {
            return element.getDocument().getText(element.getStartOffset(),
                element.getEndOffset() - element.getStartOffset()).toCharArray();
        }
        catch (BadLocationException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
