package core.model.document.text;

import app.attr.DocAttrs;
import app.document.model.core.DocumentCore;
import app.document.model.core.PageInfo;
import app.document.model.core.TextElement;
import app.editor.props.DocPropertyReader;
import app.editor.text.TextRange;
import app.text.model.StyleAttrs;
import emo.doors.ChartDocument;
import emo.doors.undo.UndoEntry;
import emo.doors.undo.UndoableAction;
import emo.system.AppContext2;
import engine.document.main.content.ParagraphCursor;
import engine.document.main.content.UndoList;
import engine.document.model.text.TextAttributes;
import engine.text.attr.SectionProps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Stand-in for the word processor engine's text document, the base of
 * app.document.model.core.DocumentCore: the stories of the document (the body is DocumentCore's
 * content; headers and footers are stories of their own, reached by offsets tagged in the high
 * bits: 1 &lt;&lt; 60 headers, 2 &lt;&lt; 60 footers), the engine attributes of the text (short triples,
 * kept on the Swing elements under ATTRS and mirrored into StyleConstants), the record of edits
 * for undo, locks and the track-changes switch.
 */
public abstract class Document extends app.ribbon.layout.DocSettings {
    /** Key in Swing attribute sets holding engine attributes (short triples). */
    public static final String ATTRS = "engineAttrs";

    /** Offset mark of header and footer areas. */
    public static final long HEADER = 1L << 60, FOOTER = 2L << 60, TAG = 0xF000000000000000L;

    private final Map<Long, DefaultStyledDocument> stories = new HashMap<Long, DefaultStyledDocument>();

    private final UndoList history = new UndoList(this);

    private int recording;

    private app.editor.toolbar.undo.DocumentUndoEntry current;

    private boolean locked, trackRevisions, undoEnabled = true;

    private int revisionMode;

    private final Map<Integer, ChartDocument> sheets = new HashMap<Integer, ChartDocument>();

    private final Map<Integer, Object> services = new HashMap<Integer, Object>();

    /** Main text. */
    public abstract DefaultStyledDocument getContent();

    /** Document settings (of DocumentCore). */
    public abstract Object getSetting(String key);

    public abstract void setSetting(String key, Object value);

    private DocumentCore core() {
        return (DocumentCore) this;
    }

    // ---- Areas and offsets

    /** The text holding offset: the main text, or the marked header or footer (made when missing). */
    public DefaultStyledDocument story(long offset) {
        long tag = tagOf(offset);
        if (tag == 0) {
            return getContent();
        }
        return stories.computeIfAbsent(tag, t -> new DefaultStyledDocument());
    }

    /** Existing header or footer text; null when none. */
    public DefaultStyledDocument findStory(long tag) {
        return tag == 0 ? getContent() : stories.get(tag);
    }

    /** Offset mark of text story. */
    public long tagOf(javax.swing.text.Document story) {
        for (Map.Entry<Long, DefaultStyledDocument> e : stories.entrySet()) {
            if (e.getValue() == story) {
                return e.getKey();
            }
        }
        return 0;
    }

    /** Key of a mark leaf (a comment's reference mark): text typed after it takes its format, not the mark. */
    public static final String MARK = "mark";

    /** Area mark of comment text: the 28 bits below it are the comment number. */
    public static final long COMMENT = 3L << 60;

    /** Area mark of text box text: the 28 bits below it are the shape number. */
    public static final long TEXTBOX = 5L << 60;

    /** Mark of the text holding an offset (comment and text box texts have their own marks). */
    public static long tagOf(long offset) {
        long t = offset & TAG;
        return t == COMMENT || t == TEXTBOX ? offset & 0xFFFFFFFF00000000L : t;
    }

    /** Marks of the texts in the document: main text first, others by mark. */
    public synchronized List<Long> storyTags() {
        List<Long> l = new ArrayList<Long>(stories.keySet());
        java.util.Collections.sort(l);
        l.add(0, 0L);
        return l;
    }

    /** Index of the first paragraph of the text at offset in the main data table (holding the paragraphs of every text in turn). */
    public int areaStart(long offset) {
        int n = 0;
        for (long t : storyTags()) {
            if (t == tagOf(offset)) {
                return n;
            }
            n += story(t).getDefaultRootElement().getElementCount();
        }
        return n;
    }

    /** Position of an offset within its text. */
    public static int local(long offset) {
        return (int) (offset - tagOf(offset));
    }

    /** Length of the text holding the offset (area length). */
    public long getAreaLength(long offset) {
        DefaultStyledDocument d = findStory(tagOf(offset));
        return d == null ? 0 : d.getLength();
    }

    /** A character of the document; '\0' when out of range. */
    public char charAt(long offset) {
        String s = getText(offset, 1);
        return s.isEmpty() ? '\0' : s.charAt(0);
    }

    /** length characters from offset (cut at the end of the text). */
    public String getText(long offset, int length) {
        DefaultStyledDocument d = story(offset);
        int from = Math.max(0, Math.min(local(offset), d.getLength()));
        try {
            return d.getText(from, Math.max(0, Math.min(length, d.getLength() - from)));
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    public TextRange getTextRange(long offset, long length) {
        return new TextRange(this, offset, getText(offset, (int) length));
    }

    public TextRange getTextRange(long offset, int length) {
        return getTextRange(offset, (long) length);
    }

    public TextRange getTextSegment(long offset, long length) {
        return getTextRange(offset, length);
    }

    // ---- Paragraphs and elements

    /** The paragraph at offset. */
    public ParagraphCursor getParagraphAt(long offset) {
        DefaultStyledDocument d = story(offset);
        return cursor(d.getParagraphElement(Math.min(local(offset), d.getLength())));
    }

    private final Map<Element, ParagraphCursor> cursors = new java.util.WeakHashMap<Element, ParagraphCursor>();

    /** Paragraph element handle: always the same object for the same paragraph. */
    public synchronized ParagraphCursor cursor(Element paragraph) {
        return cursors.computeIfAbsent(paragraph, engine.word.text.ParaNode::new);
    }

    public PageInfo getPageInfo(long offset) {
        return getParagraphAt(offset);
    }

    public PageInfo getPageInfo(Long offset) {
        return getParagraphAt(offset);
    }

    public PageInfo pageInfoAt(long offset) {
        return getParagraphAt(offset);
    }

    public PageInfo getParagraph(long offset) {
        return offset > storyEnd(offset) ? null : getParagraphAt(offset);
    }

    /** The run of same-attribute text (leaf) at offset. */
    public TextElement getLeaf(long offset) {
        DefaultStyledDocument d = story(offset);
        return new TextElement(d.getCharacterElement(Math.max(0, Math.min(local(offset), d.getLength()))));
    }

    /** The run of same-attribute text at offset (the engine's text leaf TextRun). */
    public PageInfo getElementAt(long offset) {
        return new engine.word.text.TextRun(getLeaf(offset).element);
    }

    /** End of the area (text length, with area mark). */
    public long storyEnd(long tag) {
        DefaultStyledDocument d = findStory(tagOf(tag));
        return tagOf(tag) + (d == null ? 0 : d.getLength());
    }

    /** Index of the paragraph at offset within its text. */
    public int getParagraphIndex(long offset) {
        DefaultStyledDocument d = story(offset);
        return d.getDefaultRootElement().getElementIndex(Math.min(local(offset), d.getLength()));
    }

    /** Start of main text paragraph index. */
    public long toDocOffset(Integer index) {
        Element root = getContent().getDefaultRootElement();
        return root.getElement(Math.max(0, Math.min(index, root.getElementCount() - 1))).getStartOffset();
    }

    /** Position at an offset: the offset in the text, the text end when out of range. */
    public long toPosition(long offset) {
        return Math.min(offset, storyEnd(offset));
    }

    /** Position of the next character. */
    public long toPositionNext(long offset) {
        return Math.min(offset + 1, storyEnd(offset));
    }

    public TextPosition locateAt(long offset) {
        return new TextPosition(toPosition(offset));
    }

    /** Sections: the whole document is one section. */
    public SectionProps getSectionAt(int index) {
        return new SectionProps(core(), index);
    }

    /** Area mark of section page attributes: page setup writes the section attributes here (see DocumentCore.setAttributes). */
    public static final long SECTION = 6L << 60;

    /** The page of the section at offset: first paragraph, start SECTION, with its section (this document has one). */
    public PageInfo getSectionPage(long offset, int index) {
        return new SectionPage(getParagraphAt(0).element, getSectionAt(index));
    }

    /** The section's page (getSectionPage). */
    public static class SectionPage extends TextElement {
        public final SectionProps section;

        SectionPage(Element first, SectionProps section) {
            super(first);
            this.section = section;
        }

        @Override
        public long getStartOffset(DocumentCore doc) {
            return SECTION;
        }
    }

    public Object getAreaObject(long offset, int type, int index) {
        return getSectionAt(index);
    }

    /** Page count: one page per PARAS_PER_PAGE main text paragraphs. */
    public int getPageCount() {
        return engine.wp.layout.PageRoot.of(core()).getPageCount();
    }

    // ---- Attributes

    /** Engine attributes in a Swing attribute set: the stored triples plus StyleConstants font, size, color and so on. */
    public static short[] engineAttrs(AttributeSet set) {
        Object stored = set.getAttribute(ATTRS);
        short[] a = stored instanceof short[] ? ((short[]) stored).clone() : new short[0];
        if (set.isDefined(StyleConstants.Bold) && !app.shape.style.StyleUtil.hasAttr(a, Keys.BOLD)) {
            a = app.shape.style.StyleUtil.setAttr(a, Keys.BOLD, StyleConstants.isBold(set) ? 1 : 0);
        }
        if (set.isDefined(StyleConstants.Italic) && !app.shape.style.StyleUtil.hasAttr(a, Keys.ITALIC)) {
            a = app.shape.style.StyleUtil.setAttr(a, Keys.ITALIC, StyleConstants.isItalic(set) ? 1 : 0);
        }
        if (set.isDefined(StyleConstants.FontSize) && !app.shape.style.StyleUtil.hasAttr(a, Keys.SIZE)) {
            a = app.shape.style.StyleUtil.setAttr(a, Keys.SIZE, StyleConstants.getFontSize(set) * 1000);
        }
        if (set.isDefined(StyleConstants.Foreground) && !app.shape.style.StyleUtil.hasAttr(a, Keys.COLOR)) {
            a = app.shape.style.StyleUtil.setAttr(a, Keys.COLOR, StyleConstants.getForeground(set).getRGB() & 0xFFFFFF);
        }
        if (set.isDefined(StyleConstants.FontFamily) && !app.shape.style.StyleUtil.hasAttr(a, Keys.ASCII_FONT)) {
            a = app.shape.style.StyleUtil.setAttr(a, Keys.ASCII_FONT, Keys.fontIndex(StyleConstants.getFontFamily(set)));
        }
        if (set.isDefined(StyleConstants.Underline) && !app.shape.style.StyleUtil.hasAttr(a, Keys.UNDERLINE)) {
            a = app.shape.style.StyleUtil.setAttr(a, Keys.UNDERLINE, StyleConstants.isUnderline(set) ? 1 : 0);
        }
        if (set.isDefined(StyleConstants.StrikeThrough) && !app.shape.style.StyleUtil.hasAttr(a, Keys.STRIKE)) {
            a = app.shape.style.StyleUtil.setAttr(a, Keys.STRIKE, StyleConstants.isStrikeThrough(set) ? 1 : 0);
        }
        if (set.isDefined(StyleConstants.Alignment) && !app.shape.style.StyleUtil.hasAttr(a, Keys.ALIGN)) {
            a = app.shape.style.StyleUtil.setAttr(a, Keys.ALIGN, StyleConstants.getAlignment(set));
        }
        if (set.isDefined(StyleConstants.TabSet) && !app.shape.style.StyleUtil.hasAttr(a, Keys.TABS)) {
            a = app.shape.style.StyleUtil.setAttr(a, Keys.TABS, engine.wp.doc.TabData.register(tabStops(StyleConstants.getTabSet(set))));
        }
        return a;
    }

    /** Writes Swing tab stops (TabStop alignments: left, right, center, -, decimal, bar) as an engine tab stop array (app.model.attr.TabStops). */
    private static short[] tabStops(javax.swing.text.TabSet tabs) {
        short[] stops = new short[0];
        for (int i = 0; i < tabs.getTabCount(); i++) {
            javax.swing.text.TabStop t = tabs.getTab(i);
            stops = app.text.paragraph.ParagraphHelper.addTab(stops, t.getPosition(), new int[] {0, 2, 1, 0, 3, 4}[t.getAlignment()], t.getLeader());
        }
        return stops;
    }

    /** Puts engine attributes attrs into Swing attribute set set (and writes the matching StyleConstants). */
    public static MutableAttributeSet swingAttrs(short[] attrs) {
        SimpleAttributeSet set = new SimpleAttributeSet();
        set.addAttribute(ATTRS, attrs.clone());
        for (int i = 0; i + 2 < attrs.length; i += 3) {
            int key = attrs[i], v = app.shape.style.StyleUtil.getAttr(attrs, key, 0);
            if (key == Keys.BOLD) {
                StyleConstants.setBold(set, v != 0);
            } else if (key == Keys.ITALIC) {
                StyleConstants.setItalic(set, v != 0);
            } else if (key == Keys.SIZE) {
                StyleConstants.setFontSize(set, Math.max(1, Math.round(v / 1000f)));
            } else if (key == Keys.COLOR) {
                StyleConstants.setForeground(set, new java.awt.Color(v & 0xFFFFFF));
            } else if (key == Keys.ASCII_FONT && Keys.fontName(v) != null) {
                StyleConstants.setFontFamily(set, Keys.fontName(v));
            } else if (key == Keys.UNDERLINE) {
                StyleConstants.setUnderline(set, v != 0);
            } else if (key == Keys.STRIKE) {
                StyleConstants.setStrikeThrough(set, v != 0);
            } else if (key == Keys.ALIGN) {
                StyleConstants.setAlignment(set, v);
            } else if (key == Keys.RIGHT_INDENT) {
                StyleConstants.setRightIndent(set, v / 20f);
            } else if (key == Keys.SPACE_BEFORE) {
                StyleConstants.setSpaceAbove(set, v / 20f);
            } else if (key == Keys.SPACE_AFTER) {
                StyleConstants.setSpaceBelow(set, v / 20f);
            }
        }
        // Left indent and special indent (positive first-line indent, negative hanging indent: the other lines indented)
        if (app.shape.style.StyleUtil.hasAttr(attrs, Keys.LEFT_INDENT) || app.shape.style.StyleUtil.hasAttr(attrs, Keys.SPECIAL_INDENT)) {
            float special = app.shape.style.StyleUtil.getAttr(attrs, Keys.SPECIAL_INDENT, 0) / 20f;
            StyleConstants.setLeftIndent(set, app.shape.style.StyleUtil.getAttr(attrs, Keys.LEFT_INDENT, 0) / 20f + Math.max(0, -special));
            StyleConstants.setFirstLineIndent(set, special);
        }
        return set;
    }

    /** Merges change set attrs into length characters from offset (character attributes). */
    public void setTextAttrs(long offset, long length, StyleAttrs attrs) {
        DefaultStyledDocument d = story(offset);
        int start = local(offset), end = (int) Math.min(d.getLength(), start + length);
        List<int[]> runs = new ArrayList<int[]>();
        for (int p = start; p < end; ) {
            Element e = d.getCharacterElement(p);
            int to = Math.min(end, e.getEndOffset());
            runs.add(new int[] {p, to});
            p = to;
        }
        for (int[] r : runs) {
            short[] merged = app.shape.style.StyleUtil.mergeAttrs(engineAttrs(d.getCharacterElement(r[0]).getAttributes()), attrs.getAttrs());
            d.setCharacterAttributes(r[0], r[1] - r[0], swingAttrs(merged), false);
        }
    }

    public void setCharAttributes(long offset, long length, StyleAttrs attrs) {
        setTextAttrs(offset, length, attrs);
    }

    public void applyAttributes(long offset, long length, DocAttrs attrs) {
        setTextAttrs(offset, length, new StyleAttrs(attrs.getAttrs()));
    }

    /** Merges change set attrs into the paragraphs of length characters from offset (paragraph attributes). */
    public void setParagraphAttrs(long offset, long length, StyleAttrs attrs) {
        DefaultStyledDocument d = story(offset);
        int start = local(offset), end = (int) Math.min(d.getLength(), start + Math.max(0, length));
        for (int p = start; ; ) {
            Element e = d.getParagraphElement(p);
            short[] merged = app.shape.style.StyleUtil.mergeAttrs(engineAttrs(e.getAttributes()), attrs.getAttrs());
            d.setParagraphAttributes(e.getStartOffset(), Math.max(1, e.getEndOffset() - e.getStartOffset() - 1), swingAttrs(merged), false);
            if (e.getEndOffset() > end || e.getEndOffset() >= d.getLength()) {
                break;
            }
            p = e.getEndOffset();
        }
    }

    // ---- Text changes (all recorded as edits)

    /** Inserts text at offset; text typed within a header's or footer's page number goes after it (the page number is one unit). */
    public void insertString(long offset, String text, DocAttrs attrs) {
        DefaultStyledDocument d = story(offset);
        Element field = d == getContent() ? null : engine.wp.field.FieldUtil.pageNumberIn(d, local(offset));
        try {
            javax.swing.text.MutableAttributeSet set = attrs != null ? swingAttrs(attrs.getAttrs())
                : new SimpleAttributeSet(d.getCharacterElement(Math.max(0, local(offset) - 1)).getAttributes());
            set.removeAttribute(MARK);
            d.insertString(field != null ? field.getEndOffset() : Math.min(local(offset), d.getLength()), text, set);
            if (trackRevisions && d == core().getContent()) {
                // Text inserted while tracking revisions is an insertion revision
                engine.wp.revision.Revisions.of(core()).mark(offset, text.length(), 1);
            }
        } catch (BadLocationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void removeText(long offset, int length) {
        DefaultStyledDocument d = story(offset);
        int start = Math.min(local(offset), d.getLength());
        if (trackRevisions && d == core().getContent()) {
            // Text deleted while tracking revisions stays, marked as a deletion revision
            engine.wp.revision.Revisions.of(core()).mark(start, Math.max(0, Math.min(length, d.getLength() - start)), 2);
            return;
        }
        int end = start + Math.max(0, Math.min(length, d.getLength() - start));
        if (d != getContent() && end > start) {
            // A header's or footer's page number that the range cuts into goes whole (it is one unit)
            Element first = engine.wp.field.FieldUtil.pageNumberIn(d, start), last = engine.wp.field.FieldUtil.pageNumberIn(d, end);
            start = first != null ? first.getStartOffset() : start;
            end = last != null ? last.getEndOffset() : end;
        }
        try {
            d.remove(start, end - start);
        } catch (BadLocationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    // ---- Edit record (undo)

    /** Starts recording an edit; nested begins and ends make one entry at the outermost level only. */
    public void beginEdit() {
        if (recording++ == 0) {
            current = new app.editor.toolbar.undo.DocumentUndoEntry();
            for (DefaultStyledDocument d : allStories()) {
                EditRecorder.attach(this, d);
            }
        }
    }

    /** Ends recording; when the outermost ends with changes, the edit goes into history. */
    public void endEdit(String name) {
        if (recording > 0 && --recording == 0) {
            app.editor.toolbar.undo.DocumentUndoEntry done = current;
            current = null;
            done.end();
            if (name != null && done.lastEdit() == null) {
                done.setName(name);
            }
            if (!done.isEmpty()) {
                if (name != null) {
                    done.setEditName(name);
                }
                history.add(done);
            }
        }
    }

    public boolean isUndoRecording() {
        return recording > 0 && undoEnabled;
    }

    /** The edit being recorded (else the last edit). */
    public app.editor.toolbar.undo.DocumentUndoEntry currentEntry() {
        return current != null ? current : (app.editor.toolbar.undo.DocumentUndoEntry) history.getLastEdit();
    }

    /** The recorded edit got a step (called by EditRecorder). */
    void record(UndoEntry step) {
        if (current != null && undoEnabled) {
            current.addEdit(step);
        }
    }

    public void addUndoEdit(emo.doors.edit.BaseEdit edit) {
        if (current != null && edit instanceof UndoEntry) {
            current.addEdit(edit);
        }
    }

    public UndoableAction getUndoAction() {
        return currentEntry();
    }

    public UndoList getHistory() {
        return history;
    }

    public boolean isUndoEnabled() {
        return undoEnabled;
    }

    public void setUndoEnabled(boolean enabled) {
        undoEnabled = enabled;
    }

    private List<DefaultStyledDocument> allStories() {
        List<DefaultStyledDocument> l = new ArrayList<DefaultStyledDocument>(stories.values());
        l.add(0, getContent());
        return l;
    }

    // ---- Locks, revisions, settings

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void lock() {
        setLocked(true);
    }

    public void unlock() {
        setLocked(false);
    }

    public boolean isTrackRevisions() {
        return trackRevisions;
    }

    public void setTrackRevisions(boolean track) {
        trackRevisions = track;
    }

    /** Revision display mode: 0 final with markup (when never set). */
    public int getRevisionMode() {
        return revisionMode;
    }

    /** Whether there are read or recorded revisions. */
    public boolean hasRevisions() {
        return engine.wp.revision.Revisions.of(core()).size() > 0;
    }

    /** Whether there are document settings. */
    public boolean hasSettings() {
        return true;
    }

    /** Moves the caret to offset (sets caret and selection). */
    public void setPosition(long offset) {
        core().select((int) offset, (int) offset);
    }

    public void refreshLayout() {
        engine.wp.layout.PageRoot.of(core()).invalidate();
    }

    // ---- Attribute readers, data tables and services

    private final DocPropertyReader reader = new DocPropertyReader();

    public DocPropertyReader getAttrReader() {
        return reader;
    }

    public DocPropertyReader getAttrManager() {
        return reader;
    }

    public DocPropertyReader getAttributeHandler() {
        return reader;
    }

    public DocPropertyReader getStyleManager() {
        return reader;
    }

    public DocPropertyReader getProperties() {
        return reader;
    }

    /** Data tables of the document: kind 0 main text (main table), 1 auxiliary table, 2 numbering table. */
    public ChartDocument sheet(int kind) {
        return sheets.computeIfAbsent(kind, k -> SheetData.create(core(), k));
    }

    public ChartDocument getMainSheet() {
        return sheet(0);
    }

    public ChartDocument getAuxSheet() {
        return sheet(1);
    }

    public ChartDocument getNumberingSheet() {
        return sheet(2);
    }

    public ChartDocument getSheet() {
        return sheet(2);
    }

    public ChartDocument getContentSheet() {
        return sheet(0);
    }

    /** The document's document object: getBinder is its store. */
    public Document getContainer() {
        return this;
    }

    public Document getOwner() {
        return this;
    }

    private TextBinder binder;

    /** The document's store: data tables of windows, files and tables. */
    public synchronized emo.doors.Document2 getBinder() {
        if (binder == null) {
            binder = new TextBinder(core());
        }
        return binder;
    }

    private AppContext2 context;

    /** The document's application: the context that opened it (setMainControl), else the system's. */
    public AppContext2 getMainControl() {
        return context != null ? context : AppContext2.getInstance(null);
    }

    public void setMainControl(AppContext2 context) {
        this.context = context;
    }

    /** Auxiliary data: 0 bookmark table, 3 comments. */
    public Object getAuxData(int id) {
        return id == 0 ? core().getIndexTable(0).on(core()) : id == 3 ? app.ribbon.data.comment.CommentManager.of(core()) : null;
    }

    /** Document service: 22 is the revision finder. */
    public Object service(int id) {
        return services.computeIfAbsent(id, i -> i == 22 ? new kernel.wp.engine.revision.RevisionFinder(core()) : null);
    }

    public Object getModule(int id) {
        return service(id);
    }

    public emo.doors.ResourceLib getResourceLib() {
        return emo.doors.ResourceLib.SHARED;
    }

    public emo.doors.ObjectStore getObjectStore() {
        return emo.doors.ObjectStore.of(core());
    }

    /** The document's edit service: the shape mediator. */
    public Object editService(AppContext2 app, int id) {
        return engine.wp.edit.shape.ShapeMediatorImpl.of(core());
    }

    /** Footnotes and endnotes: the reference of the note paragraph at offset (this model keeps notes at the end, with the NOTE attribute). */
    public PageInfo getFootnote(long offset) {
        return note(offset, "footnotes");
    }

    public PageInfo getEndnote(long offset) {
        return note(offset, "endnotes");
    }

    private PageInfo note(long offset, String kind) {
        Element p = getContent().getParagraphElement(local(offset));
        return kind.equals(p.getAttributes().getAttribute(DocumentCore.NOTE)) ? cursor(p) : null;
    }

    /** Text attributes of attrs. */
    public static TextAttributes attrsOf(Element e) {
        return new TextAttributes(engineAttrs(e.getAttributes()));
    }

    // ---- DocSettings

    public void setRevisionMode(Integer mode) {
        revisionMode = mode;
    }

    public kernel.wp.doc.RevisionTracker getRevisionTracker() {
        return engine.wp.revision.Revisions.of((DocumentCore) this);
    }

    public engine.wp.objects.AnchorIndex getAnchorIndex() {
        return new engine.wp.objects.AnchorIndex((DocumentCore) this);
    }

    /** Makes new comment text (number id); returns its mark. */
    public long commentStory(int id) {
        long tag = COMMENT + ((long) id << 32);
        story(tag);
        return tag;
    }

    /** Offset of position in the document (the area end when out of range). */
    public long toOffset(long position) {
        return toPosition(position);
    }

    /** Document handlers: 5 field table, 6 numbering, 14 table of contents (those DocumentCore.getHandler lacks). */
    public Object handler(int id) {
        switch (id) {
            case 5:
                return core.layout.field.table.FieldTable.of((DocumentCore) this);
            case 6:
                return engine.wp.action.numbering.NumberingHandler.of((DocumentCore) this);
            case 14:
                return app.ribbon.edit.toc.TocManager.of((DocumentCore) this);
            default:
                return null;
        }
    }
}
