package app.document.model.core;

/**
 * 文档中的一个元素（一段同属性的文字或一个段落）。
 */
public interface PageInfo {
    /** 元素在文档 doc 中的长度（字符数）。 */
    long getLength(DocumentCore doc);

    /** 元素在文档 doc 中的起点、终点（页眉页脚中的带区域标记）。 */
    long getStartOffset(DocumentCore doc);

    long getEndOffset(DocumentCore doc);

    long getStart(DocumentCore doc);

    long getEnd(DocumentCore doc);

    long getPosition(DocumentCore doc);

    /** 元素的文字。 */
    String getText();

    /** 元素的属性（引擎属性的副本）。 */
    engine.document.model.text.TextAttributes getAttributes();

    engine.document.model.text.TextAttributes getAttrs();

    engine.document.model.text.TextAttributes getDocAttrs();

    engine.document.model.text.TextAttributes getParaAttributes();

    engine.document.model.text.TextAttributes getTextAttrs();

    short[] getAttrData();

    short[] getAttributeData(DocumentCore doc);

    short[] getRevisedAttributes(DocumentCore doc);

    /** 设置了的属性的键。 */
    short[] getAttributeKeys(DocumentCore doc);

    /** 元素所用样式的序号。 */
    int getAttrIndex();
}
