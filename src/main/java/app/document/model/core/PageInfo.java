package app.document.model.core;

/**
 * 文档中的一个元素（一段同属性的文字或一个段落）。
 */
public interface PageInfo
{
    /** 元素在文档 doc 中的长度（字符数）。 */
    long getLength(DocumentCore doc);
}
