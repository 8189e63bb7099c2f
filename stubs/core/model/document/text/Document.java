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
    /** Swing 属性集中存放引擎属性（short 三元组）的键。 */
    public static final String ATTRS = "engineAttrs";

    /** 页眉、页脚区域的偏移标记。 */
    public static final long HEADER = 1L << 60, FOOTER = 2L << 60, TAG = 0xF000000000000000L;

    private final Map<Long, DefaultStyledDocument> stories = new HashMap<Long, DefaultStyledDocument>();

    private final UndoList history = new UndoList(this);

    private int recording;

    private app.editor.toolbar.undo.DocumentUndoEntry current;

    private boolean locked, trackRevisions, undoEnabled = true;

    private int revisionMode;

    private final Map<Integer, ChartDocument> sheets = new HashMap<Integer, ChartDocument>();

    private final Map<Integer, Object> services = new HashMap<Integer, Object>();

    /** 正文。 */
    public abstract DefaultStyledDocument getContent();

    /** 文档的设置（DocumentCore 的）。 */
    public abstract Object getSetting(String key);

    public abstract void setSetting(String key, Object value);

    private DocumentCore core() {
        return (DocumentCore) this;
    }

    // ---- 区域与偏移

    /** 偏移 offset 所在的文字：正文，或标记的页眉、页脚（没有时建立）。 */
    public DefaultStyledDocument story(long offset) {
        long tag = tagOf(offset);
        if (tag == 0) {
            return getContent();
        }
        return stories.computeIfAbsent(tag, t -> new DefaultStyledDocument());
    }

    /** 已有的页眉页脚文字，没有时为 null。 */
    public DefaultStyledDocument findStory(long tag) {
        return tag == 0 ? getContent() : stories.get(tag);
    }

    /** 文字 story 的偏移标记。 */
    public long tagOf(javax.swing.text.Document story) {
        for (Map.Entry<Long, DefaultStyledDocument> e : stories.entrySet()) {
            if (e.getValue() == story) {
                return e.getKey();
            }
        }
        return 0;
    }

    /** 批注文字的区域标记：其下 28 位为批注的编号。 */
    public static final long COMMENT = 3L << 60;

    /** 文本框文字的区域标记：其下 28 位为图形的编号。 */
    public static final long TEXTBOX = 5L << 60;

    /** 偏移所在文字的标记（批注、文本框的文字各有标记）。 */
    public static long tagOf(long offset) {
        long t = offset & TAG;
        return t == COMMENT || t == TEXTBOX ? offset & 0xFFFFFFFF00000000L : t;
    }

    /** 文档中各段文字的标记：正文在前，其他按标记的大小。 */
    public synchronized List<Long> storyTags() {
        List<Long> l = new ArrayList<Long>(stories.keySet());
        java.util.Collections.sort(l);
        l.add(0, 0L);
        return l;
    }

    /** offset 所在文字的第一段在正文数据表（依次含各段文字的段落）中的序号。 */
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

    /** 偏移在它的文字中的位置。 */
    public static int local(long offset) {
        return (int) (offset - tagOf(offset));
    }

    /** 偏移所在文字的长度（区域长度）。 */
    public long getAreaLength(long offset) {
        DefaultStyledDocument d = findStory(tagOf(offset));
        return d == null ? 0 : d.getLength();
    }

    /** 文档中的字符，超出时为 '\0'。 */
    public char charAt(long offset) {
        String s = getText(offset, 1);
        return s.isEmpty() ? '\0' : s.charAt(0);
    }

    /** 从 offset 起 length 个字符（截到文字末尾）。 */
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

    // ---- 段落与元素

    /** offset 所在的段落。 */
    public ParagraphCursor getParagraphAt(long offset) {
        DefaultStyledDocument d = story(offset);
        return cursor(d.getParagraphElement(Math.min(local(offset), d.getLength())));
    }

    private final Map<Element, ParagraphCursor> cursors = new java.util.WeakHashMap<Element, ParagraphCursor>();

    /** 段落元素的句柄：同一段落总是同一个对象。 */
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

    /** offset 处的一段同属性文字（叶）。 */
    public TextElement getLeaf(long offset) {
        DefaultStyledDocument d = story(offset);
        return new TextElement(d.getCharacterElement(Math.max(0, Math.min(local(offset), d.getLength()))));
    }

    /** offset 处的一段同属性文字（引擎的文字叶 TextRun）。 */
    public PageInfo getElementAt(long offset) {
        return new engine.word.text.TextRun(getLeaf(offset).element);
    }

    /** 区域的终点（文字的长度，带区域标记）。 */
    public long storyEnd(long tag) {
        DefaultStyledDocument d = findStory(tagOf(tag));
        return tagOf(tag) + (d == null ? 0 : d.getLength());
    }

    /** offset 所在段落在它的文字中的序号。 */
    public int getParagraphIndex(long offset) {
        DefaultStyledDocument d = story(offset);
        return d.getDefaultRootElement().getElementIndex(Math.min(local(offset), d.getLength()));
    }

    /** 正文第 index 段的起点。 */
    public long toDocOffset(Integer index) {
        Element root = getContent().getDefaultRootElement();
        return root.getElement(Math.max(0, Math.min(index, root.getElementCount() - 1))).getStartOffset();
    }

    /** 偏移处的位置：文字中的偏移，超出时为文字的终点。 */
    public long toPosition(long offset) {
        return Math.min(offset, storyEnd(offset));
    }

    /** 下一个字符的位置。 */
    public long toPositionNext(long offset) {
        return Math.min(offset + 1, storyEnd(offset));
    }

    public TextPosition locateAt(long offset) {
        return new TextPosition(toPosition(offset));
    }

    /** 节：整个文档为一节。 */
    public SectionProps getSectionAt(int index) {
        return new SectionProps(core(), index);
    }

    /** 节的页面属性的区域标记：页面设置在这里写入节的属性（见 DocumentCore.setAttributes）。 */
    public static final long SECTION = 6L << 60;

    /** offset 所在节的页面：第一段，起点为 SECTION，带着它的节（本文档为一节）。 */
    public PageInfo getSectionPage(long offset, int index) {
        return new SectionPage(getParagraphAt(0).element, getSectionAt(index));
    }

    /** 节的页面（getSectionPage）。 */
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

    /** 页数：正文的段落每 PARAS_PER_PAGE 段一页。 */
    public int getPageCount() {
        return engine.wp.layout.PageRoot.of(core()).getPageCount();
    }

    // ---- 属性

    /** Swing 属性集中的引擎属性：存放的三元组，加上 StyleConstants 中的字体、字号、颜色等。 */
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

    /** Swing 的制表位（TabStop 的对齐方式：左、右、居中、-、小数点、竖线）写成引擎的制表位数组（app.model.attr.TabStops）。 */
    private static short[] tabStops(javax.swing.text.TabSet tabs) {
        short[] stops = new short[0];
        for (int i = 0; i < tabs.getTabCount(); i++) {
            javax.swing.text.TabStop t = tabs.getTab(i);
            stops = app.text.paragraph.ParagraphHelper.addTab(stops, t.getPosition(), new int[] {0, 2, 1, 0, 3, 4}[t.getAlignment()], t.getLeader());
        }
        return stops;
    }

    /** 把引擎属性 attrs 放进 Swing 属性集 set（并写入对应的 StyleConstants）。 */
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
        // 左缩进和特殊缩进（正为首行缩进，负为悬挂缩进：其余各行缩进）
        if (app.shape.style.StyleUtil.hasAttr(attrs, Keys.LEFT_INDENT) || app.shape.style.StyleUtil.hasAttr(attrs, Keys.SPECIAL_INDENT)) {
            float special = app.shape.style.StyleUtil.getAttr(attrs, Keys.SPECIAL_INDENT, 0) / 20f;
            StyleConstants.setLeftIndent(set, app.shape.style.StyleUtil.getAttr(attrs, Keys.LEFT_INDENT, 0) / 20f + Math.max(0, -special));
            StyleConstants.setFirstLineIndent(set, special);
        }
        return set;
    }

    /** 把改动集 attrs 合并到 offset 起 length 个字符上（字符属性）。 */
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

    /** 把改动集 attrs 合并到 offset 起 length 个字符所在的各段上（段落属性）。 */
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

    // ---- 文字的改动（都记入编辑记录）

    public void insertString(long offset, String text, DocAttrs attrs) {
        DefaultStyledDocument d = story(offset);
        try {
            AttributeSet set = attrs != null ? swingAttrs(attrs.getAttrs())
                : d.getCharacterElement(Math.max(0, local(offset) - 1)).getAttributes().copyAttributes();
            d.insertString(Math.min(local(offset), d.getLength()), text, set);
            if (trackRevisions && d == core().getContent()) {
                // 记录修订时插入的文字是一处插入修订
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
            // 记录修订时删去的文字留下，标为删除修订
            engine.wp.revision.Revisions.of(core()).mark(start, Math.max(0, Math.min(length, d.getLength() - start)), 2);
            return;
        }
        try {
            d.remove(start, Math.max(0, Math.min(length, d.getLength() - start)));
        } catch (BadLocationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    // ---- 编辑记录（撤消）

    /** 开始记录一次编辑；嵌套的开始、结束只在最外层成为一项。 */
    public void beginEdit() {
        if (recording++ == 0) {
            current = new app.editor.toolbar.undo.DocumentUndoEntry(this);
            for (DefaultStyledDocument d : allStories()) {
                EditRecorder.attach(this, d);
            }
        }
    }

    /** 结束记录；最外层结束且有改动时，这次编辑记入历史。 */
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

    /** 正在记录的编辑（没有时为最近一次编辑）。 */
    public app.editor.toolbar.undo.DocumentUndoEntry currentEntry() {
        return current != null ? current : (app.editor.toolbar.undo.DocumentUndoEntry) history.getLastEdit();
    }

    /** 记录中的编辑收到一步（由 EditRecorder 调用）。 */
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

    // ---- 锁、修订、设置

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

    /** 修订的显示方式：0 显示标记的最终状态（没有设过时）。 */
    public int getRevisionMode() {
        return revisionMode;
    }

    /** 是否有读入的或记录的修订。 */
    public boolean hasRevisions() {
        return engine.wp.revision.Revisions.of(core()).size() > 0;
    }

    /** 是否有文档设置。 */
    public boolean hasSettings() {
        return true;
    }

    /** 插入点移到 offset（设置插入点和选区）。 */
    public void setPosition(long offset) {
        core().select((int) offset, (int) offset);
    }

    public void refreshLayout() {
        engine.wp.layout.PageRoot.of(core()).invalidate();
    }

    // ---- 属性读取器、数据表和服务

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

    /** 文档的数据表：kind 0 正文（主表），1 辅助表，2 编号表。 */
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

    /** 文档的文档对象：getBinder 为它的仓库。 */
    public Document getContainer() {
        return this;
    }

    public Document getOwner() {
        return this;
    }

    private TextBinder binder;

    /** 文档的仓库：窗口、文件和表格的数据表。 */
    public synchronized emo.doors.Document2 getBinder() {
        if (binder == null) {
            binder = new TextBinder(core());
        }
        return binder;
    }

    private AppContext2 context;

    /** 文档所在的程序：打开它的程序环境（setMainControl），没有设时为系统的程序。 */
    public AppContext2 getMainControl() {
        return context != null ? context : AppContext2.getInstance(null);
    }

    public void setMainControl(AppContext2 context) {
        this.context = context;
    }

    /** 辅助数据：0 书签表，3 批注。 */
    public Object getAuxData(int id) {
        return id == 0 ? core().getIndexTable(0).on(core()) : id == 3 ? app.ribbon.data.comment.CommentManager.of(core()) : null;
    }

    /** 文档的服务：22 为修订的查找。 */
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

    /** 文档的编辑服务：图形的中介。 */
    public Object editService(AppContext2 app, int id) {
        return engine.wp.edit.shape.ShapeMediatorImpl.of(core());
    }

    /** 脚注、尾注：offset 处注释段落的引用（本模型的注释在文末，有 NOTE 属性）。 */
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

    /** 属性 attrs 的文字属性。 */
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

    /** 新建一段批注文字（编号 id），返回它的标记。 */
    public long commentStory(int id) {
        long tag = COMMENT + ((long) id << 32);
        story(tag);
        return tag;
    }

    /** 位置 position 在文档中的偏移（超出时为区域的终点）。 */
    public long toOffset(long position) {
        return toPosition(position);
    }

    /** 文档的处理器：5 域表，6 编号，14 目录（DocumentCore.getHandler 中没有的）。 */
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
