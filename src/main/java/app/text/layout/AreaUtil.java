package app.text.layout;

import app.document.model.core.DocumentCore;
import emo.system.AppContext2;

/**
 * Area the text is in.
 */
public final class AreaUtil {
    private AreaUtil() {
    }

    /**
     * Area of offset in the current document: 0 main text, 1 footnotes and endnotes; 0 when there is no text document.
     */
    public static int getAreaIndex(int offset) {
        DocumentCore doc = AppContext2.getInstance(null).getDocument();
        return doc == null ? 0 : doc.getArea(offset);
    }

    /**
     * Area of offset (may carry a header or footer area mark) in the current text document: main text 0, header 1 &lt;&lt; 60, footer 2 &lt;&lt; 60,
     * footnote 3 &lt;&lt; 60, endnote 4 &lt;&lt; 60.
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

    /** Paragraph of offset in document doc, null past the text. */
    public static app.document.model.core.PageInfo getPageInfo(DocumentCore doc, long offset) {
        return doc.getParagraph(offset);
    }

    /** Index of the paragraph of offset in its text (area). */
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

    /** Index in the main text data table of the first paragraph of offset's area (see Document.areaStart). */
    public static int getAreaStart(DocumentCore doc, long offset) {
        return doc.areaStart(offset);
    }

    /** Offset of offset in its area (area mark removed). */
    public static long toAreaOffset(long offset) {
        return core.model.document.text.Document.local(offset);
    }

    /** Start of offset's area (the area mark). */
    public static long getAreaOffset(long offset) {
        return core.model.document.text.Document.tagOf(offset);
    }

    /** Start of area area (text box text found by findArea). */
    public static long getAreaOffset(core.model.document.text.Document doc, engine.wordproc.shape.ShapeContent area) {
        return area.getStartOffset();
    }

    /** Text area (text box text) of shape index in the document, null when there is none. */
    public static engine.wordproc.shape.ShapeContent findArea(core.model.document.text.Document doc, int index) {
        java.util.List<emo.interfaces.graphics.ISolidObject> l = engine.wp.objects.ObjectLocator.getObjects((DocumentCore) doc);
        Object c = index >= 0 && index < l.size() ? l.get(index).getDataByPointer() : null;
        return c instanceof engine.wordproc.shape.ShapeContent ? (engine.wordproc.shape.ShapeContent) c : null;
    }

    /** Kind of objects in area area (footnotes, endnotes): each note is a section. */
    public static int getObjectType(DocumentCore doc, long area) {
        return 101;
    }

    /** Number of objects in area area: one section when it has text. */
    public static int getObjectCount(DocumentCore doc, long area) {
        return doc.getAreaLength(area) > 0 ? 1 : 0;
    }

    /** Whether header index (type 102) or footer (103) is the same as the previous section's: this document has one section, so no previous one. */
    public static boolean isLinkedToPrevious(DocumentCore doc, int type, int index) {
        return false;
    }
}
