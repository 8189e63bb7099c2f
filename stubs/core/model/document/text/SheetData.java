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

    /** 文档 doc 的第 kind 种数据表。 */
    public static emo.doors.ChartDocument create(DocumentCore doc, int kind) {
        emo.doors.ChartDocument sheet = new emo.doors.ChartDocument(null);
        sheet.owner = doc;
        sheet.kind = kind;
        return sheet;
    }

    protected long storyTag = -1;

    /** 数据表所示文字的标记：正文 0，页眉、页脚，或创建时给的标记。 */
    public long tag() {
        return storyTag >= 0 ? storyTag : kind == 10 ? Document.HEADER : kind == 11 ? Document.FOOTER : 0;
    }

    /** 文档 doc 中标记为 tag 的文字（如一条批注）的数据表。 */
    public static emo.doors.ChartDocument forStory(DocumentCore doc, long tag) {
        emo.doors.ChartDocument sheet = create(doc, 20);
        sheet.storyTag = tag;
        return sheet;
    }

    protected engine.model.table.cell.TableModelCell table;

    /** 表格 table 的文字的数据表：正文的数据表，带着这个表格。 */
    public static emo.doors.ChartDocument forTable(DocumentCore doc, engine.model.table.cell.TableModelCell table) {
        emo.doors.ChartDocument sheet = create(doc, 0);
        sheet.table = table;
        return sheet;
    }

    /** 数据表所属的表格，不是表格的数据表时为 null。 */
    public engine.model.table.cell.TableModelCell getTableModel() {
        return table;
    }

    /** 数据表所在的文档（它的 getMainControl 为程序）。 */
    public Document getBook() {
        return owner;
    }

    public emo.doors.Document2 getBinder() {
        return owner.getBinder();
    }

    /** 成批改动：本版面排版是同步的，改动时已排好，不必推迟。 */
    public void setBatchMode(boolean batch) {
    }

    // ---- 段落数据

    /**
     * 第 index 段：正文的数据表依次含正文和其他各段文字（页眉、页脚、批注、文本框，见
     * Document.areaStart）的段落；其他数据表只含它的文字的段落。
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

    /** 第 index 段的数据：段落节点和各段文字。 */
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

    /** 段落的种类：目录段落为 1，其他为 0。 */
    public int getParagraphType(int index) {
        return 0;
    }

    /** 第 index 段（段落节点）。 */
    public Object getElement(int index, int column) {
        Object[] d = getParagraphData(index);
        return d == null ? null : d[Math.min(column, d.length - 1)];
    }

    // ---- 表

    /** 表 table 的记录：101 各节，102 页眉，103 页脚，其他由 getObject 逐项取。 */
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

    /** 区域 areaType 的对象：1 页眉，2 页脚（它们的节）。 */
    public Object[] getAreaObjects(int areaType) {
        return getObjects(areaType == 1 ? 102 : areaType == 2 ? 103 : 101);
    }

    /** 表 table 的记录数：52 列表，89 表格，49 图形，其他为 0。 */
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

    /** 表 table 的第 index 项：52 列表，49 图形，89 表格。 */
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

    /** 记录表 table 的数据：50 样式名和样式的属性（aux），19 有效样式的序号（main），53+ 列表级别的格式。 */
    public Object getData(int table, int index) {
        if (owner == null) {
            return null;
        }
        if (table == 50) {
            // 0 为样式名；index 2 起为第 index - 2 个样式的属性
            String[] names = engine.wp.model.ParagraphSettings.styleNames(owner);
            return index < 2 ? names : index - 2 < names.length ? Document.engineAttrs(owner.getContent().getStyle(names[index - 2])) : null;
        }
        if (table == 19) {
            // 有效的样式：各样式的序号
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

    // ---- 作为一段文字编辑（DocSettings），偏移为文档中的（带标记的）偏移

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
