package core.model.document.text;

import app.document.model.core.DocumentCore;
import engine.text.attr.SectionProps;

import java.util.ArrayList;
import java.util.List;

import javax.swing.text.Element;

/**
 * Stand-in for the engine's data sheet of a text document, the base of emo.doors.ChartDocument.
 * A sheet made for a document (create) answers the engine's table queries from the stand-in model:
 * kind 0 the body, 10 and 11 the header and footer stories (paragraph data: the paragraph node and
 * its text runs), 1 the auxiliary tables (style names, lists, fields, tables, shapes), 2 the
 * numbering table. A sheet without a document (a presentation view) has no such data.
 */
public class SheetData extends app.ribbon.layout.DocSettings {
    protected DocumentCore owner;

    protected int kind;

    /** Data table kind of document doc. */
    public static emo.doors.ChartDocument create(DocumentCore doc, int kind) {
        emo.doors.ChartDocument sheet = new emo.doors.ChartDocument(null);
        sheet.owner = doc;
        sheet.kind = kind;
        return sheet;
    }

    protected long storyTag = -1;

    /** Mark of the text the table shows: main text 0, header, footer, or the mark given at creation. */
    public long tag() {
        return storyTag >= 0 ? storyTag : kind == 10 ? Document.HEADER : kind == 11 ? Document.FOOTER : 0;
    }

    /** The data table of the text marked tag in document doc (such as a comment). */
    public static emo.doors.ChartDocument forStory(DocumentCore doc, long tag) {
        emo.doors.ChartDocument sheet = create(doc, 20);
        sheet.storyTag = tag;
        return sheet;
    }

    protected engine.model.table.cell.TableModelCell table;

    /** The data table of the text of table table: the main text's table, carrying this table. */
    public static emo.doors.ChartDocument forTable(DocumentCore doc, engine.model.table.cell.TableModelCell table) {
        emo.doors.ChartDocument sheet = create(doc, 0);
        sheet.table = table;
        return sheet;
    }

    /** The table the data table belongs to; null for data tables not of a table. */
    public engine.model.table.cell.TableModelCell getTableModel() {
        return table;
    }

    /** The data table's document (its getMainControl is the application). */
    public Document getBook() {
        return owner;
    }

    public emo.doors.Document2 getBinder() {
        return owner.getBinder();
    }

    /** Batch changes: layout here is synchronous and done at change time, so nothing is deferred. */
    public void setBatchMode(boolean batch) {
    }

    // ---- Paragraph data

    /**
     * Paragraph index: the main text's table holds the paragraphs of the main text and the other texts (headers, footers, comments, text boxes; see
     * Document.areaStart) in turn; other tables hold only their text's paragraphs.
     */
    private Element paragraph(int index) {
        for (long t : kind == 0 && storyTag < 0 ? owner.storyTags() : java.util.Collections.singletonList(tag())) {
            Element root = owner.story(t).getDefaultRootElement();
            if (index < root.getElementCount()) {
                return index < 0 ? null : root.getElement(index);
            }
            index -= root.getElementCount();
        }
        return null;
    }

    /** Data of paragraph index: the paragraph node and the text runs. */
    public Object[] getParagraphData(int index) {
        Element p = owner == null ? null : paragraph(index);
        if (p == null) {
            return null;
        }
        List<Object> data = new ArrayList<Object>();
        data.add(owner.cursor(p));
        for (int i = 0; i < p.getElementCount(); i++) {
            data.add(new engine.word.text.TextRun(p.getElement(i)));
        }
        return data.toArray();
    }

    public int getParagraphSize(int index) {
        Object[] d = getParagraphData(index);
        return d == null ? 0 : d.length;
    }

    public int getParagraphStart(int index) {
        return getParagraphSize(index);
    }

    public Object[] getParaData(int index) {
        return getParagraphData(index);
    }

    public int getParaAttr(int index) {
        return getParagraphSize(index);
    }

    public Object[] getEntries(int index) {
        return getParagraphData(index);
    }

    public int getSize(int index) {
        if (kind == 1 && index == 89) {
            return engine.table.util.TableUnits.getTableCount(owner);
        }
        return getParagraphSize(index);
    }

    /** Paragraph kind: 1 for table of contents paragraphs, else 0. */
    public int getParagraphType(int index) {
        return 0;
    }

    /** Paragraph index (the paragraph node). */
    public Object getElement(int index, int column) {
        Object[] d = getParagraphData(index);
        return d == null ? null : d[Math.min(column, d.length - 1)];
    }

    // ---- Tables

    /** Records of table table: 101 sections, 102 headers, 103 footers, others one by one through getObject. */
    public Object[] getObjects(int table) {
        if (table == 101) {
            return new Object[] {owner.getSectionAt(0), null};
        }
        if (table == 102 || table == 103) {
            long t = table == 102 ? Document.HEADER : Document.FOOTER;
            return new Object[] {owner.findStory(t) == null ? null : new SectionProps(owner, 0, t)};
        }
        List<Object> l = new ArrayList<Object>();
        for (int i = 0; i < getCount(table); i++) {
            l.add(getObject(table, i));
        }
        return l.toArray();
    }

    /** Object of area areaType: 1 header, 2 footer (their sections). */
    public Object[] getAreaObjects(int areaType) {
        return getObjects(areaType == 1 ? 102 : areaType == 2 ? 103 : 101);
    }

    /** Record count of table table: 52 lists, 89 tables, 49 shapes, else 0. */
    public int getCount(int table) {
        if (owner == null) {
            return 0;
        }
        switch (table) {
            case 52:
                return engine.wp.action.numbering.NumberingHandler.of(owner).getListCount();
            case 89:
                return engine.table.util.TableUnits.getTableCount(owner);
            case 49:
                return engine.wp.objects.ObjectLocator.getObjects(owner).size();
            default:
                return 0;
        }
    }

    public int getMaxIndex(int table) {
        return getCount(table) - 1;
    }

    public Object[] getItems(int table) {
        return getObjects(table);
    }

    /** Entry index of table table: 52 lists, 49 shapes, 89 tables. */
    public Object getObject(int table, int index) {
        if (owner == null || index < 0 || index >= getCount(table)) {
            return null;
        }
        switch (table) {
            case 52:
                return engine.wp.action.numbering.NumberingHandler.of(owner).getList(index);
            case 49:
                return engine.wp.objects.ObjectLocator.getObjects(owner).get(index);
            case 89:
                return engine.table.util.TableUnits.getTableByIndex(index, owner);
            default:
                return this instanceof emo.doors.ChartDocument ? ((emo.doors.ChartDocument) this).getValue(table, index) : null;
        }
    }

    /** Data of record table table: 50 style names and style attributes (aux), 19 indexes of valid styles (main), 53+ list level formats. */
    public Object getData(int table, int index) {
        if (owner == null) {
            return null;
        }
        if (table == 50) {
            // 0 is the style names; from index 2 the attributes of style index - 2
            String[] names = engine.wp.model.ParagraphSettings.styleNames(owner);
            return index < 2 ? names : index - 2 < names.length ? Document.engineAttrs(owner.getContent().getStyle(names[index - 2])) : null;
        }
        if (table == 19) {
            // Valid styles: the indexes of the styles
            return java.util.stream.IntStream.range(0, engine.wp.model.ParagraphSettings.styleNames(owner).length).toArray();
        }
        if (table == 52) {
            return getObject(52, index);
        }
        if (table > 52 && table < 62) {
            engine.wp.action.numbering.NumberingHandler h = engine.wp.action.numbering.NumberingHandler.of(owner);
            return index < h.getListCount() ? h.getList(index).getLevel(table - 53) : null;
        }
        return null;
    }

    public Object getAttribute(int table, int index) {
        return getData(table, index);
    }

    // ---- Edited as one text (DocSettings); offsets are document offsets (with marks)

    public boolean isUndoEnabled() {
        return owner.isUndoEnabled();
    }

    public void setUndoEnabled(boolean enabled) {
        owner.setUndoEnabled(enabled);
    }

    public void insertString(long offset, String text, app.attr.DocAttrs attrs) {
        owner.insertString(offset, text, attrs);
    }

    public void remove(long offset, long length) {
        owner.removeText(offset, (int) length);
    }

    public void setRevisionMode(Integer mode) {
        owner.setRevisionMode(mode);
    }

    public kernel.wp.doc.RevisionTracker getRevisionTracker() {
        return owner.getRevisionTracker();
    }

    public engine.wp.objects.AnchorIndex getAnchorIndex() {
        return owner.getAnchorIndex();
    }
}
