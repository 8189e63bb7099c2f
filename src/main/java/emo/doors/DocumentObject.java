package emo.doors;

/**
 * An object that can be copied from one document to another.
 */
public interface DocumentObject {
    /**
     * A copy from page srcSheet of document srcDoc to page desSheet of document desDoc.
     */
    DocumentObject clone(ChartDocument srcDoc, int srcSheet, ChartDocument desDoc, int desSheet, int extraMode);
}
