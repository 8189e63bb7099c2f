package emo.doors;

import emo.commonkit.ChartPropertyKit;

/**
 * Stand-in for the chart engine's operations between the documents of a workbook.
 */
public final class DocumentOps {
    private DocumentOps() {
    }

    public static int copyChart(ChartDocument from, int id, ChartDocument to, int at, int flags) { return ObjectCopier.copy(from, id, to, at, flags); }

    /** Value in document to of value value of attribute attr: attribute sets are shared by documents, so unchanged. */
    public static int copyAttribute(int attr, int value, ChartDocument from, ChartDocument to, int count) { return value; }

    /** The chart's data come from the document numbered docId (bit 0x2000000: from another sheet). */
    public static void setSource(ChartDocument d, int id, int docId) { ChartPropertyKit.setInt(d, id, 0x30000, 32706, docId); }

    /** Entry pointer of record kind (48 chart data, 26 shapes) belongs to the document numbered docId. */
    public static void setPointer(ChartDocument d, int kind, int pointer, int docId) { d.setValue(kind, pointer, docId); }
}
