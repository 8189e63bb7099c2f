/*
 * Wraps a Swing Element, which is either a run of text or a paragraph, and reads its length,
 * characters and attributes from the element's own document. Offsets are shifted by the base that
 * DocumentCore.tagOf returns for that document, so they are expressed relative to it rather than
 * to the Swing document alone. Most getters are aliases for a few underlying reads.
 */
package app.document.model.core;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;

/**
 * An element of the document content (a run of text with the same attributes, or a paragraph) and its text.
 */
public class TextElement implements PageInfo, TextSource {
    /** The element in the content. */
    public final Element element;

    public TextElement(Element element) {
        this.element = element;
    }

    public long getLength(DocumentCore doc) {
        // The length is taken from the element's own range; for a paragraph, this includes its
        // closing newline.
        return element.getEndOffset() - element.getStartOffset();
    }

    public char[] getChars() {
        try {
            return element.getDocument().getText(element.getStartOffset(),
                element.getEndOffset() - element.getStartOffset()).toCharArray();
        } catch (BadLocationException e) {
            // The range comes from the element itself, so a BadLocationException is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    public long getStartOffset(DocumentCore doc) {
        // Adds the base of the element's own Swing document to the element's local start.
        return doc.tagOf(element.getDocument()) + element.getStartOffset();
    }

    public long getEndOffset(DocumentCore doc) {
        return doc.tagOf(element.getDocument()) + element.getEndOffset();
    }

    public long getStart(DocumentCore doc) {
        return getStartOffset(doc);
    }

    public long getEnd(DocumentCore doc) {
        return getEndOffset(doc);
    }

    public long getPosition(DocumentCore doc) {
        return getStartOffset(doc);
    }

    public String getText() {
        return new String(getChars());
    }

    /** Same as getText. */
    public String getString() {
        return getText();
    }

    public engine.document.model.text.TextAttributes getAttributes() {
        return core.model.document.text.Document.attrsOf(element);
    }

    public engine.document.model.text.TextAttributes getAttrs() {
        return getAttributes();
    }

    public engine.document.model.text.TextAttributes getDocAttrs() {
        return getAttributes();
    }

    public engine.document.model.text.TextAttributes getParaAttributes() {
        // Finds the paragraph that holds this element's start through the document's default root
        // element and returns that paragraph's attributes.
        return core.model.document.text.Document.attrsOf(element.getDocument().getDefaultRootElement()
            .getElement(element.getDocument().getDefaultRootElement().getElementIndex(element.getStartOffset())));
    }

    public engine.document.model.text.TextAttributes getTextAttrs() {
        return getAttributes();
    }

    public short[] getAttrData() {
        return getAttributes().getAttrs();
    }

    public short[] getAttributeData(DocumentCore doc) {
        return getAttrData();
    }

    public short[] getRevisedAttributes(DocumentCore doc) {
        return getAttrData();
    }

    public short[] getAttributeKeys(DocumentCore doc) {
        return getAttributes().getAttrKeys(doc);
    }

    public int getAttrIndex() {
        // Reads the STYLE entry from the attribute data, with 0 when it is absent.
        return app.shape.style.StyleUtil.getAttr(getAttrData(), core.model.document.text.Keys.STYLE, 0);
    }
}
