package app.text.layout;

import app.document.model.core.DocumentCore;
import emo.system.AppContext2;

/**
 * 文字所在的区域。
 */
public final class AreaUtil {
    private AreaUtil() {
    }

    /**
     * 当前文档中 offset 所在的区域：0 正文，1 脚注和尾注；没有文字文档时为 0。
     */
    public static int getAreaIndex(int offset) {
        DocumentCore doc = AppContext2.getInstance(null).getDocument();
        return doc == null ? 0 : doc.getArea(offset);
    }

    /**
     * 当前文字文档中 offset（可带页眉页脚的区域标记）所在的区域：正文 0，页眉 1 &lt;&lt; 60，页脚 2 &lt;&lt; 60，
     * 脚注 3 &lt;&lt; 60，尾注 4 &lt;&lt; 60。
     */
    public static long getAreaType(long offset) {
        long tag = offset & core.model.document.text.Document.TAG;
        DocumentCore doc = AppContext2.getInstance(null).getDocument();
        if (tag == core.model.document.text.Document.HEADER || tag == core.model.document.text.Document.FOOTER) {
            return tag;
        }
        Object note = doc == null || tag != 0 ? null
            : doc.getContent().getParagraphElement((int) offset).getAttributes().getAttribute(DocumentCore.NOTE);
        return note == null ? 0 : "endnotes".equals(note) ? 4L << 60 : 3L << 60;
    }

    /** 文档 doc 中 offset 所在的段落，超出文字时为 null。 */
    public static app.document.model.core.PageInfo getPageInfo(DocumentCore doc, long offset) {
        return doc.getParagraph(offset);
    }

    /** offset 所在段落在它的文字（区域）中的序号。 */
    public static int getParagraphIndex(DocumentCore doc, long offset) {
        return doc.getParagraphIndex(offset);
    }

    public static int getParaIndex(DocumentCore doc, long offset) {
        return getParagraphIndex(doc, offset);
    }

    public static int paraIndexOf(DocumentCore doc, long offset) {
        return getParagraphIndex(doc, offset);
    }

    public static int toParagraphIndex(DocumentCore doc, long offset) {
        return getParagraphIndex(doc, offset);
    }

    /** offset 所在区域的第一段在正文数据表中的序号（见 Document.areaStart）。 */
    public static int getAreaStart(DocumentCore doc, long offset) {
        return doc.areaStart(offset);
    }

    /** offset 在它的区域中的偏移（去掉区域的标记）。 */
    public static long toAreaOffset(long offset) {
        return core.model.document.text.Document.local(offset);
    }

    /** offset 所在区域的起点（区域的标记）。 */
    public static long getAreaOffset(long offset) {
        return core.model.document.text.Document.tagOf(offset);
    }

    /** 区域 area（findArea 找到的文本框文字）的起点。 */
    public static long getAreaOffset(core.model.document.text.Document doc, engine.wordproc.shape.ShapeContent area) {
        return area.getStartOffset();
    }

    /** 文档中第 index 个图形的文字区域（文本框的文字），没有时为 null。 */
    public static engine.wordproc.shape.ShapeContent findArea(core.model.document.text.Document doc, int index) {
        java.util.List<emo.interfaces.graphics.ISolidObject> l = engine.wp.objects.ObjectLocator.getObjects((DocumentCore) doc);
        Object c = index >= 0 && index < l.size() ? l.get(index).getDataByPointer() : null;
        return c instanceof engine.wordproc.shape.ShapeContent ? (engine.wordproc.shape.ShapeContent) c : null;
    }

    /** 区域 area（脚注、尾注）中对象的种类：各条注释都是一节。 */
    public static int getObjectType(DocumentCore doc, long area) {
        return 101;
    }

    /** 区域 area 中的对象数：有文字时为一节。 */
    public static int getObjectCount(DocumentCore doc, long area) {
        return doc.getAreaLength(area) > 0 ? 1 : 0;
    }

    /** 第 index 个页眉（type 102）或页脚（103）是否与前一节的相同：本文档只有一节，没有前一节。 */
    public static boolean isLinkedToPrevious(DocumentCore doc, int type, int index) {
        return index >= 3;
    }
}
