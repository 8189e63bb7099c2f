package emo.doors;

import emo.commonkit.ChartPropertyKit;

/**
 * Stand-in for the chart engine's operations between the documents of a workbook.
 */
public final class DocumentOps {
    private DocumentOps() {
    }

    public static int copyChart(ChartDocument from, int id, ChartDocument to, int at, int flags) { return ObjectCopier.copy(from, id, to, at, flags); }

    /** 属性 attr 的值 value 在文档 to 中的值：属性集各文档共用，值不变。 */
    public static int copyAttribute(int attr, int value, ChartDocument from, ChartDocument to, int count) { return value; }

    /** 图表的数据来自编号为 docId 的文档（位 0x2000000：来自别的工作表）。 */
    public static void setSource(ChartDocument d, int id, int docId) { ChartPropertyKit.setInt(d, id, 0x30000, 32706, docId); }

    /** 记录 kind（48 图表数据，26 图形）中编号 pointer 的项属于编号为 docId 的文档。 */
    public static void setPointer(ChartDocument d, int kind, int pointer, int docId) { d.setValue(kind, pointer, docId); }
}
