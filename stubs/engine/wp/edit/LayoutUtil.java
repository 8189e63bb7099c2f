package engine.wp.edit;

import app.document.model.core.DocumentCore;
import app.editor.toolbar.DocSession;
import engine.kit.ui.EditorDialog;
import engine.layout.view.Page;
import engine.wp.layout.PageRoot;
import engine.wp.model.Paragraph;
import engine.wp.view.Line;

/**
 * Stand-in for the engine's layout helpers: finding the page, paragraph and line views of an
 * offset in the page layout (engine.wp.layout.PageRoot), and the layout-level edits (paragraph and
 * page breaks, deleting a range, backspace at a paragraph start).
 */
public final class LayoutUtil {
    private LayoutUtil() {
    }

    private static PageRoot root(DocSession s) {
        return PageRoot.of(s.getDocument());
    }

    public static int getPageCount(DocSession s) {
        return root(s).getPageCount();
    }

    /** The page at offset. */
    public static Page getPageAt(DocSession s, int offset) {
        return root(s).pageAt(offset);
    }

    public static Page getPageView(DocSession s, long offset) {
        return root(s).pageAt(offset);
    }

    public static Page locatePage(DocSession s, long offset, boolean exact) {
        return root(s).pageAt(offset);
    }

    public static Page locateRef(DocSession s, long offset) {
        return root(s).pageAt(offset);
    }

    public static int getPageIndexAt(PageRoot root, long offset) {
        return root.pageAt(offset).getPageIndex();
    }

    /** View of the paragraph at offset; null when not in the layout. */
    public static Paragraph findParagraph(DocSession s, long offset, boolean exact) {
        Page page = root(s).pageAt(offset);
        for (EditorDialog area : new EditorDialog[] {page.getFirstChild(), page.getHeader(), page.getFooter()}) {
            if (area == null) {
                continue;
            }
            Paragraph p = paragraphIn(area, offset);
            if (p != null) {
                return p;
            }
        }
        return null;
    }

    /** Paragraph in view area holding offset (table paragraphs are in cells); null when none. */
    private static Paragraph paragraphIn(EditorDialog area, long offset) {
        for (EditorDialog p : area.getChildren()) {
            if (offset >= p.getStartOffset(null) && offset < p.getEndOffset(null)) {
                return p instanceof Paragraph ? (Paragraph) p : paragraphIn(p, offset);
            }
        }
        return null;
    }

    /** Last paragraph in view area. */
    private static Paragraph lastParagraph(EditorDialog area) {
        EditorDialog last = area.getChildCount() == 0 ? null : area.getChild(area.getChildCount() - 1);
        return last == null || last instanceof Paragraph ? (Paragraph) last : lastParagraph(last);
    }

    /** As findParagraph; the last paragraph of the page when out of range (null for an offset in no area: past the main text's end, or a header or footer offset outside its area). */
    public static Paragraph locateParagraph(DocSession s, long offset, boolean exact) {
        Paragraph p = findParagraph(s, offset, exact);
        if (p == null && offset >= 0 && offset <= root(s).getLayoutedOffset()) {
            p = lastParagraph(root(s).pageAt(offset).getFirstChild());
        }
        return p;
    }

    public static Paragraph getParagraphView(DocSession s, long offset, boolean exact) {
        return locateParagraph(s, offset, exact);
    }

    public static Paragraph getParagraphView(DocSession s, Integer offset, boolean exact) {
        return locateParagraph(s, offset.longValue(), exact);
    }

    /** The line at offset. */
    public static Line locateLine(DocSession s, long offset, boolean exact) {
        Paragraph p = locateParagraph(s, offset, exact);
        if (p == null) {
            return null;
        }
        for (EditorDialog l : p.getChildren()) {
            if (offset < l.getEndOffset(null)) {
                return (Line) l;
            }
        }
        return (Line) p.getChild(p.getChildCount() - 1);
    }

    /** Deletes the text from start to end. */
    public static void deleteRange(DocSession s, long start, long end) {
        if (end > start) {
            s.getDocument().removeText(start, (int) (end - start));
        }
    }

    /** Splits the paragraph at range[2] (inserts a paragraph mark); range's start and end move on with it. */
    public static void insertParagraph(DocSession s, long[] range, boolean keepAttrs) {
        s.getDocument().insertString(range[2], "\n", keepAttrs ? s.getDocument().getParagraphAt(range[2]).getAttributes() : null);
        range[2]++;
        range[3] = Math.max(range[3], range[2]);
    }

    /** Inserts a page break at range[2] (the break is its own paragraph; the layout starts a new page after it). */
    public static void insertPageBreak(DocSession s, long[] range, boolean section, boolean split) {
        s.getDocument().insertString(range[2], "\f\n", null);
        range[2] += 2;
        range[3] = Math.max(range[3], range[2]);
    }

    /**
     * Backspace at paragraph start: removes the indent when there is one (first-line indent first) and returns true; returns false without indent, and the caller merges with the previous paragraph.
     */
    public static boolean handleBackspace(DocSession s, long start, long areaEnd, boolean report) {
        DocumentCore doc = s.getDocument();
        short[] a = doc.getParagraphAt(start).getAttrData();
        for (int key : new int[] {core.model.document.text.Keys.SPECIAL_INDENT, core.model.document.text.Keys.LEFT_INDENT}) {
            if (app.shape.style.StyleUtil.getAttr(a, key, 0) != 0) {
                app.text.model.StyleAttrs change = new app.text.model.StyleAttrs();
                change.setAttr(key, 0);
                doc.setParagraphAttrs(start, 0, change);
                return true;
            }
        }
        return false;
    }

    /** Layout of the page at offset: page width, height and left and right margins. */
    public static engine.wordproc.layout.LayoutLine findLayout(DocSession s, long offset) {
        Page p = getPageView(s, offset);
        return p == null ? null : new engine.wordproc.layout.LayoutLine(p.getWidth(), p.getHeight(), p.getLeftMargin(), p.getRightMargin());
    }
}
