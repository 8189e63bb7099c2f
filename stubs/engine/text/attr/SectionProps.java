package engine.text.attr;

import app.document.model.core.DocumentCore;
import core.model.document.text.Keys;

/**
 * Stand-in for the engine's section: the stand-in document is one section over the whole body.
 * Its page attributes (size, margins, orientation, columns, in twentieths of a point) are kept in
 * the document setting "sectionAttrs"; an A4 portrait page with 72/90 pt margins until set.
 */
public class SectionProps implements app.attr.DocAttrs {
    private final DocumentCore doc;

    /** Text of the section: 0 main text, Document.HEADER header, Document.FOOTER footer. */
    private final long tag;

    public SectionProps(DocumentCore doc, int index) {
        this(doc, index, 0);
    }

    public SectionProps(DocumentCore doc, int index, long tag) {
        this.doc = doc;
        this.tag = tag;
    }

    public short[] getAttrs() {
        Object a = doc.getSetting("sectionAttrs");
        if (a == null) {
            short[] d = new short[0];
            int[][] v = {{Keys.PAGE_WIDTH, 11906}, {Keys.PAGE_HEIGHT, 16838}, {Keys.MARGIN_TOP, 1440},
                {Keys.MARGIN_BOTTOM, 1440}, {Keys.MARGIN_LEFT, 1800}, {Keys.MARGIN_RIGHT, 1800},
                {Keys.HEADER_DISTANCE, 851}, {Keys.FOOTER_DISTANCE, 992}, {Keys.ORIENTATION, 1}, {Keys.COLUMNS, 1}};
            for (int[] kv : v) {
                d = app.shape.style.StyleUtil.setAttr(d, kv[0], kv[1]);
            }
            return d;
        }
        return ((short[]) a).clone();
    }

    /** Key of the section in the data table (section table 105). */
    public int getAttrKey() {
        return 105;
    }

    /** Data table of the section's text (the main text). */
    public emo.doors.ChartDocument getDocument() {
        return tag == 0 ? doc.getMainSheet() : core.model.document.text.SheetData.forStory(doc, tag);
    }

    public emo.doors.ChartDocument getTextModel() {
        return getDocument();
    }

    public int getStartPara(DocumentCore d) {
        return 0;
    }

    public int getEndPara(DocumentCore d) {
        return d.story(tag).getDefaultRootElement().getElementCount();
    }

    public int getStartIndex(DocumentCore d) {
        return getStartPara(d);
    }

    public int getEndIndex(DocumentCore d) {
        return getEndPara(d);
    }

    public int getStartParagraph(DocumentCore d) {
        return getStartPara(d);
    }

    public int getEndParagraph(DocumentCore d) {
        return getEndPara(d);
    }

    public long getStartPosition(DocumentCore d) {
        return tag;
    }

    public long getEndPosition(DocumentCore d) {
        return tag + d.story(tag).getLength();
    }

    public long getEndOffset(DocumentCore d) {
        return getEndPosition(d) + 1;
    }

    public DocumentCore getDocumentCore() {
        return doc;
    }

    /** "Section" of a table cell's text: cells here are one run of their row paragraph, starting at that run and holding only it. */
    public static class CellSection extends SectionProps {
        private final int paragraph;

        public CellSection(DocumentCore doc, int paragraph) {
            super(doc, 0);
            this.paragraph = paragraph;
        }

        @Override
        public int getStartPara(DocumentCore d) {
            return paragraph;
        }

        @Override
        public int getEndPara(DocumentCore d) {
            return paragraph + 1;
        }
    }
}
