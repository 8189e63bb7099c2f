package engine.document.main.content;

import javax.swing.text.Element;

/**
 * Stand-in for the engine's paragraph cursor: a paragraph element of a story of the document.
 */
public class ParagraphCursor extends app.document.model.core.TextElement implements engine.editor.model.TextParagraph
{
    public ParagraphCursor(Element paragraph)
    {
        super(paragraph);
    }

    public long getStart()
    {
        return element.getStartOffset();
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof app.document.model.core.TextElement && ((app.document.model.core.TextElement) o).element == element;
    }

    @Override
    public int hashCode()
    {
        return element.hashCode();
    }
}
