/*
 * Declares how callers read one document element, a text run or a paragraph: positions and length
 * are measured against a given DocumentCore, while text, attribute views, attribute arrays and the
 * style index need no document. The interface holds no state.
 */
package app.document.model.core;

/**
 * An element in the document (a run of text with the same attributes, or a paragraph).
 */
public interface PageInfo {
    /** Length of the element in document doc (characters). */
    long getLength(DocumentCore doc);

    /** Start and end of the element in document doc (with the area mark in headers and footers). */
    long getStartOffset(DocumentCore doc);

    /**
     * Pairs with getStartOffset; both count the area mark in headers and footers.
     */
    long getEndOffset(DocumentCore doc);

    long getStart(DocumentCore doc);

    long getEnd(DocumentCore doc);

    long getPosition(DocumentCore doc);

    /** Text of the element. */
    String getText();

    /** Attributes of the element (copy of the engine's attributes). */
    engine.document.model.text.TextAttributes getAttributes();

    engine.document.model.text.TextAttributes getAttrs();

    engine.document.model.text.TextAttributes getDocAttrs();

    engine.document.model.text.TextAttributes getParaAttributes();

    engine.document.model.text.TextAttributes getTextAttrs();

    short[] getAttrData();

    short[] getAttributeData(DocumentCore doc);

    short[] getRevisedAttributes(DocumentCore doc);

    /** Keys of the attributes set. */
    short[] getAttributeKeys(DocumentCore doc);

    /** Index of the style the element uses. */
    int getAttrIndex();
}
