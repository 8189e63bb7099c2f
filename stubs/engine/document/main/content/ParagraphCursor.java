package engine.document.main.content;

import javax.swing.text.Element;

/**
 * Stand-in for the engine's paragraph cursor: a paragraph element of a story of the document.
 */
public class ParagraphCursor extends app.document.model.core.TextElement implements engine.editor.model.TextParagraph, engine.model.attr.ParagraphElement, engine.text.model.TableElement {
    public ParagraphCursor(Element paragraph) {
        super(paragraph);
    }

    public long getStart() {
        return element.getStartOffset();
    }

    /** Paragraph attributes; table row paragraphs also have Keys.TABLE: the table's index in the document. */
    @Override
    public engine.document.model.text.TextAttributes getAttributes() {
        engine.document.model.text.TextAttributes a = super.getAttributes();
        Object id = element.getAttributes().getAttribute(app.document.model.core.DocumentCore.TABLE);
        return id == null ? a : new engine.document.model.text.TextAttributes(
            app.shape.style.StyleUtil.setAttr(a.getAttrs(), core.model.document.text.Keys.TABLE, core.model.table.element.Table.indexIn(element.getDocument(), id)));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof app.document.model.core.TextElement && ((app.document.model.core.TextElement) o).element == element;
    }

    @Override
    public int hashCode() {
        return element.hashCode();
    }

    public long getEnd() {
        return element.getEndOffset();
    }
}
