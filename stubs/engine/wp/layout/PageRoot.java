package engine.wp.layout;

import app.document.model.core.DocumentCore;
import core.model.document.text.Document;
import core.model.document.text.Keys;
import engine.kit.ui.EditorDialog;
import engine.layout.view.Column;
import engine.layout.view.HeaderArea;
import engine.layout.view.Page;
import engine.wp.model.Paragraph;
import engine.wp.view.Line;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;

/**
 * Stand-in for the engine's page root: the page layout of a document, rebuilt from the model when
 * it changed. It is no typesetting engine: pages take the size and margins of the section; each
 * paragraph is broken into lines by an estimated width per character (the font size for CJK and
 * full-width characters, half of it for others) and paragraphs go to the next page when the body
 * is full; header and footer stories are laid out in the page margins; anchored objects are floating
 * objects of the page of their anchor.
 */
public class PageRoot extends EditorDialog implements engine.model.document.view.GraphPreview {
    private static final Map<DocumentCore, PageRoot> ROOTS = new WeakHashMap<DocumentCore, PageRoot>();

    /** Distance between pages (points). */
    public static final float GAP = 10;

    private volatile boolean valid;

    private final List<engine.model.document.view.LayoutListener> listeners = new ArrayList<engine.model.document.view.LayoutListener>();

    private final DocumentListener changes = new DocumentListener() {
        public void insertUpdate(DocumentEvent e) { invalidate(); }
        public void removeUpdate(DocumentEvent e) { invalidate(); }
        public void changedUpdate(DocumentEvent e) { invalidate(); }
    };

    private final List<javax.swing.text.Document> watched = new ArrayList<javax.swing.text.Document>();

    protected PageRoot(DocumentCore doc) {
        document = doc;
    }

    /** Page layout of document doc. */
    public static synchronized PageRoot of(DocumentCore doc) {
        return ROOTS.computeIfAbsent(doc, core.wp.layout.PageRootView::new);
    }

    public int getKind() {
        return 10;
    }

    public void invalidate() {
        valid = false;
    }

    public void addListener(engine.model.document.view.LayoutListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public boolean isLayoutDone() {
        return valid;
    }

    public engine.layout.view.Layouter getLayouter() {
        return new engine.layout.view.Layouter(this);
    }

    /** End laid out so far: the main text end when done. */
    public long getLayoutedOffset() {
        ensure();
        return document.getContent().getLength() + 1;
    }

    /** Page background (the color of document setting "background"); null when none. */
    public java.awt.Paint getBackground() {
        Object c = document.getSetting("background");
        return c instanceof Integer ? new java.awt.Color((Integer) c) : null;
    }

    public int getPageCount() {
        ensure();
        return children.size();
    }

    public Page getPage(int index) {
        ensure();
        return index >= 0 && index < children.size() ? (Page) children.get(index) : null;
    }

    public Page getPage(Integer index) {
        return index == null ? null : getPage(index.intValue());
    }

    /** The page at offset (the last page when out of range). */
    public Page pageAt(long offset) {
        ensure();
        return pageFor(offset);
    }

    /** Among laid out pages, the page at offset (used while placing shapes during layout: no further layout). */
    private Page pageFor(long offset) {
        long tag = offset & Document.TAG;
        if (tag != 0) {
            return (Page) children.get(0);
        }
        for (EditorDialog p : children) {
            if (offset < p.endOffset(document)) {
                return (Page) p;
            }
        }
        return (Page) children.get(children.size() - 1);
    }

    @Override
    public float getHeight() {
        ensure();
        return height;
    }

    private void ensure() {
        if (!valid) {
            layout(0, 0, Float.MAX_VALUE, Float.MAX_VALUE, 0, -1);
        }
    }

    /** Layout: lays out the whole document into pages again. */
    public synchronized void layout(float x, float y, float w, float h, long from, long to) {
        for (engine.model.document.view.LayoutListener l : new ArrayList<engine.model.document.view.LayoutListener>(listeners)) {
            l.onLayoutStart(0, from);
        }
        build();
        valid = true;
        for (engine.model.document.view.LayoutListener l : new ArrayList<engine.model.document.view.LayoutListener>(listeners)) {
            l.onLayoutEnd();
        }
    }

    private void watch(javax.swing.text.Document story) {
        if (!watched.contains(story)) {
            watched.add(story);
            story.addDocumentListener(changes);
        }
    }

    private float pageW, pageH, top, bottom, left, right, headerDist, footerDist;

    private void build() {
        children.clear();
        short[] s = document.getSectionAt(0).getAttrs();
        engine.wp.model.ParagraphSettings r = document.getAttrReader();
        pageW = r.getPageWidth(s);
        pageH = r.getPageHeight(s);
        top = r.getMarginTop(s);
        bottom = r.getMarginBottom(s);
        left = r.getMarginLeft(s);
        right = r.getMarginRight(s);
        headerDist = r.getHeaderDistance(s);
        footerDist = r.getFooterDistance(s);
        DefaultStyledDocument body = document.getContent();
        watch(body);
        // Layout content: main text (from the first paragraph)
        element = document.getParagraphAt(0);
        Page page = newPage();
        Column column = (Column) page.getFirstChild();
        float bodyH = pageH - top - bottom, bodyW = pageW - left - right, cy = 0;
        Element root = body.getDefaultRootElement();
        for (int i = 0; i < root.getElementCount(); i++) {
            engine.model.table.cell.TableModelCell model = root.getElement(i).getAttributes().getAttribute(DocumentCore.TABLE) == null ? null
                : core.model.table.element.Table.at(document, root.getElement(i).getStartOffset());
            if (model != null) {
                engine.table.view.CellMetrics table = layoutTable(model);
                if (cy > 0 && cy + table.getHeight() > bodyH) {
                    finish(page, column);
                    page = newPage();
                    column = (Column) page.getFirstChild();
                    cy = 0;
                }
                table.setY(cy);
                column.append(table);
                cy += table.getHeight();
                i += model.getRowCount() - 1;
                continue;
            }
            Paragraph para = layoutParagraph(root.getElement(i), 0, bodyW);
            if (cy > 0 && cy + para.getHeight() > bodyH) {
                finish(page, column);
                page = newPage();
                column = (Column) page.getFirstChild();
                cy = 0;
            }
            para.setY(cy);
            column.append(para);
            cy += para.getHeight();
            if (para.getElement().getText().startsWith("\f") && i + 1 < root.getElementCount()) {
                finish(page, column);
                page = newPage();
                column = (Column) page.getFirstChild();
                cy = 0;
            }
        }
        finish(page, column);
        float total = 0;
        for (EditorDialog p : children) {
            p.setY(total);
            total += p.getHeight() + GAP;
        }
        height = total;
        width = pageW;
        start = 0;
        end = body.getLength() + 1;
        placeObjects();
    }

    private Page newPage() {
        Page page = new Page();
        page.index = children.size();
        page.setBounds(0, 0, pageW, pageH);
        page.top = top;
        page.bottom = bottom;
        page.left = left;
        page.right = right;
        append(page);
        Column column = new Column();
        column.setBounds(left, top, pageW - left - right, pageH - top - bottom);
        page.append(column);
        page.header = area(Document.HEADER, headerDist, page);
        page.footer = area(Document.FOOTER, pageH - footerDist - 20, page);
        return page;
    }

    /** Header or footer area (null when there is no header or footer text). */
    private HeaderArea area(long tag, float y, Page page) {
        DefaultStyledDocument story = document.findStory(tag);
        if (story == null) {
            return null;
        }
        watch(story);
        HeaderArea area = new HeaderArea();
        area.setDocument(document);
        area.setRange(tag, tag + story.getLength() + 1);
        float cy = 0;
        for (Paragraph para : layoutStory(tag, pageW - left - right)) {
            cy = para.getY() + para.getHeight();
            if (area.getElement() == null) {
                area.setElement(para.getElement());
            }
            area.append(hasPageNumber(para) ? frame(para, area) : para);
        }
        area.setBounds(left, y, pageW - left - right, cy);
        area.setParentNode(page);
        return area;
    }

    /** The paragraphs of the text with mark tag (header, footer, text box) laid out at width, one under the other. */
    public synchronized List<Paragraph> layoutStory(long tag, float width) {
        List<Paragraph> l = new ArrayList<Paragraph>();
        Element root = document.story(tag).getDefaultRootElement();
        float cy = 0;
        for (int i = 0; i < root.getElementCount(); i++) {
            Paragraph para = layoutParagraph(root.getElement(i), Document.tagOf(tag), width);
            para.setY(cy);
            l.add(para);
            cy += para.getHeight();
        }
        return l;
    }

    /** The paragraph has a page number. */
    private static boolean hasPageNumber(Paragraph para) {
        for (EditorDialog line : para.getChildren()) {
            for (EditorDialog leaf : line.getChildren()) {
                if (leaf instanceof core.layout.leaf.PageNumRun) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The page number paragraph goes in a frame (the page number view; see engine.wp.layout.PageNumberView), anchored in a line
     * of a paragraph of the area: three levels above the frame is the area and its text, three above the framed paragraph a paragraph.
     */
    private EditorDialog frame(Paragraph para, EditorDialog area) {
        core.wp.layout.TextFrameView frame = new core.wp.layout.TextFrameView();
        frame.setElement(para.getElement());
        frame.setDocument(document);
        frame.setRange(para.startOffset(null), para.endOffset(null));
        frame.setBounds(0, para.getY(), para.getWidth(), para.getHeight());
        para.setY(0);
        frame.append(para);
        Paragraph anchor = new Paragraph();
        anchor.setElement(para.getElement());
        anchor.setRange(para.startOffset(null), para.endOffset(null));
        anchor.setParentNode(area);
        Line line = new Line();
        anchor.append(line);
        frame.setAnchor(line);
        return frame;
    }

    private static void finish(Page page, Column column) {
        long s = column.getFirstChild() == null ? 0 : column.getFirstChild().startOffset(null);
        EditorDialog last = column.getChildren().isEmpty() ? null : column.getChildren().get(column.getChildCount() - 1);
        long e = last == null ? s : last.endOffset(null);
        column.setRange(s, e);
        page.setRange(s, e);
    }

    /** Character width (points): the font size for CJK and full-width characters, half of it for others, two characters for tabs. */
    static float charWidth(char c, float size) {
        return c == '\t' ? size * 2 : c >= 0x2E80 || c >= 0xFF00 ? size : size * 0.5f;
    }

    private Paragraph layoutParagraph(Element p, long tag, float width) {
        return layoutText(p, tag, width, p.getStartOffset(), p.getEndOffset());
    }

    /** Lays out the text of paragraph p from from to to (table cell text, ending in the cell end mark) as one paragraph. */
    private Paragraph layoutText(Element p, long tag, float width, int from, int to) {
        Paragraph para = new Paragraph();
        para.setElement(document.cursor(p));
        para.setDocument(document);
        para.setRange(tag + from, tag + to);
        para.setBounds(0, 0, width, 0);
        javax.swing.text.Document story = p.getDocument();
        String text;
        try {
            text = story.getText(from, to - from);
        } catch (javax.swing.text.BadLocationException e) {
            text = "";
        }
        int n = text.endsWith("\n") || text.endsWith("\t") ? text.length() - 1 : text.length();
        float y = 0;
        int lineStart = 0;
        while (true) {
            float w = 0, size = 0;
            int i = lineStart;
            for (; i < n; i++) {
                float cs = sizeAt(p, from + i);
                float cw = charWidth(text.charAt(i), cs);
                if (w + cw > width && i > lineStart) {
                    break;
                }
                w += cw;
                size = Math.max(size, cs);
            }
            if (size == 0) {
                size = sizeAt(p, from + Math.min(lineStart, Math.max(0, text.length() - 1)));
            }
            boolean last = i >= n;
            Line line = layoutLine(p, tag, from + lineStart, last ? to : from + i, size * 1.3f);
            line.setBounds(0, y, w, size * 1.3f);
            para.append(line);
            y += size * 1.3f;
            if (last) {
                break;
            }
            lineStart = i;
        }
        para.setHeight(y);
        return para;
    }

    /** Lays out table model as a table view: row cells laid out by grid column widths, row height the tallest cell (or the set height). */
    private engine.table.view.CellMetrics layoutTable(engine.model.table.cell.TableModelCell model) {
        engine.table.view.CellMetrics table = new engine.table.view.CellMetrics(model);
        table.setDocument(document);
        float[] grid = model.getGridWidths();
        float y = 0, width = model.getTableWidth();
        int count = model.getRowCount();
        for (int r = 0; r < count; r++) {
            app.model.table.element.TableRowModel row = model.getRow(r);
            engine.table.view.PageMetrics rowView = new engine.table.view.PageMetrics(r, count);
            table.append(rowView);
            rowView.setRange(row.getStartOffset(), row.getEndOffset());
            float h = row.getHeight();
            for (int c = 0; c < row.getCellCount(); c++) {
                engine.model.table.cell.TableCellModel cell = row.cell(c);
                float x = 0, w = 0;
                for (int g = 0; g < grid.length; g++) {
                    x += g < cell.getGridColumn() ? grid[g] : 0;
                    w += g >= cell.getGridColumn() && g < cell.getGridColumn() + cell.getColSpan() ? grid[g] : 0;
                }
                engine.table.view.Cell view = cell.getColSpan() > 1 || cell.getVerticalMerge() != 0 ? new engine.table.view.MergeCell(cell) : new engine.table.view.Cell(cell);
                rowView.append(view);
                Paragraph para = layoutText(row.getParagraph(), 0, Math.max(1, w - 2 * engine.table.view.Cell.LEFT_MARGIN), (int) cell.getStartOffset(), (int) cell.getEndOffset());
                para.setX(engine.table.view.Cell.LEFT_MARGIN);
                para.setY(engine.table.view.Cell.TOP_MARGIN);
                view.append(para);
                view.setBounds(x, 0, w, para.getHeight() + 2 * engine.table.view.Cell.TOP_MARGIN);
                h = Math.max(h, view.getHeight());
            }
            for (EditorDialog cellView : rowView.getChildren()) {
                cellView.setHeight(h);
            }
            rowView.setBounds(0, y, width, h);
            y += h;
        }
        table.setBounds(0, 0, width, y);
        table.setRange(model.getStartOffset(), model.getEndOffset());
        return table;
    }

    private float sizeAt(Element p, int offset) {
        Element run = p.getElement(Math.max(0, p.getElementIndex(offset)));
        return document.getAttrReader().getFontSize(Document.attrsOf(run));
    }

    private Line layoutLine(Element p, long tag, int from, int to, float height) {
        Line line = new Line();
        line.setDocument(document);
        line.setElement(document.cursor(p));
        line.setRange(tag + from, tag + to);
        float x = 0;
        for (int i = 0; i < p.getElementCount(); i++) {
            Element run = p.getElement(i);
            int s = Math.max(from, run.getStartOffset()), e = Math.min(to, run.getEndOffset());
            if (s >= e) {
                continue;
            }
            EditorDialog leaf = leaf(run, tag, s, e);
            float w = 0;
            try {
                String t = p.getDocument().getText(s, e - s);
                float size = document.getAttrReader().getFontSize(Document.attrsOf(run));
                for (char c : t.toCharArray()) {
                    w += charWidth(c, size);
                }
            } catch (javax.swing.text.BadLocationException ex) {
                // Elements are always within text
            }
            leaf.setBounds(x, 0, w, height);
            line.append(leaf);
            x += w;
        }
        return line;
    }

    /** A leaf of a text run: page number fields show the page number (from the format's start), others text. */
    private EditorDialog leaf(Element run, long tag, int s, int e) {
        EditorDialog leaf;
        if (tag != 0 && engine.wp.field.FieldUtil.isPageNumber(run)) {
            Integer first = engine.util.numbering.NumberingFormat.of(document.getSectionAt(0)).getStartAt();
            leaf = new core.layout.leaf.PageNumRun(String.valueOf(children.size() - 1 + (first == null ? 1 : first)).toCharArray(), 0);
            leaf.setRange(tag + s, tag + e);
        } else {
            leaf = new engine.word.text.TextRun(run, s, e);
        }
        leaf.setDocument(document);
        return leaf;
    }

    /** Shapes in the document: placed on the page of their anchor. */
    private void placeObjects() {
        for (emo.interfaces.graphics.ISolidObject o : engine.wp.objects.ObjectLocator.getObjects(document)) {
            long anchor = engine.wp.objects.ObjectLocator.anchorOf(document, o);
            Page page = pageFor(anchor);
            core.wp.layout.SolidBox box = new core.wp.layout.SolidBox(o);
            box.setBounds(o.getX(), o.getY(), o.getWidth(), o.getHeight());
            box.setRange(anchor, anchor + 1);
            page.floating.add(box);
        }
    }

    /** Mediator of the document's shapes. */
    public engine.wp.edit.shape.ShapeMediatorImpl getShapeMediator() {
        return engine.wp.edit.shape.ShapeMediatorImpl.of(document);
    }
}
