package emo.doors;

/**
 * 可以从一个文档复制到另一个文档的对象。
 */
public interface DocumentObject {
    /**
     * 从文档 srcDoc 的第 srcSheet 页复制到文档 desDoc 的第 desSheet 页的副本。
     */
    DocumentObject clone(ChartDocument srcDoc, int srcSheet, ChartDocument desDoc, int desSheet, int extraMode);
}
