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

    /** offset 所在的页。 */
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

    /** offset 所在段落的视图，版面中没有时为 null。 */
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

    /** 视图 area 中含有 offset 的段落（表格中的段落在单元格中），没有时为 null。 */
    private static Paragraph paragraphIn(EditorDialog area, long offset) {
        for (EditorDialog p : area.getChildren()) {
            if (offset >= p.getStartOffset(null) && offset < p.getEndOffset(null)) {
                return p instanceof Paragraph ? (Paragraph) p : paragraphIn(p, offset);
            }
        }
        return null;
    }

    /** 视图 area 中的最后一段。 */
    private static Paragraph lastParagraph(EditorDialog area) {
        EditorDialog last = area.getChildCount() == 0 ? null : area.getChild(area.getChildCount() - 1);
        return last == null || last instanceof Paragraph ? (Paragraph) last : lastParagraph(last);
    }

    /** 同 findParagraph，超出时为所在页的最后一段。 */
    public static Paragraph locateParagraph(DocSession s, long offset, boolean exact) {
        Paragraph p = findParagraph(s, offset, exact);
        if (p == null) {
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

    /** offset 所在的行。 */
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

    /** 删去 start 到 end 的文字。 */
    public static void deleteRange(DocSession s, long start, long end) {
        if (end > start) {
            s.getDocument().removeText(start, (int) (end - start));
        }
    }

    /** 在 range[2] 处分段（插入段落标记），range 的起点、终点随之后移。 */
    public static void insertParagraph(DocSession s, long[] range, boolean keepAttrs) {
        s.getDocument().insertString(range[2], "\n", keepAttrs ? s.getDocument().getParagraphAt(range[2]).getAttributes() : null);
        range[2]++;
        range[3] = Math.max(range[3], range[2]);
    }

    /** 在 range[2] 处插入分页符（分页符单独成段，版面在它之后换页）。 */
    public static void insertPageBreak(DocSession s, long[] range, boolean section, boolean split) {
        s.getDocument().insertString(range[2], "\f\n", null);
        range[2] += 2;
        range[3] = Math.max(range[3], range[2]);
    }

    /**
     * 段首的退格：段落有缩进时去掉缩进（首行缩进先去），返回 true；没有缩进时返回 false，由调用者与上一段合并。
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

    /** offset 所在页的版面：页宽、页高和左右页边距。 */
    public static engine.wordproc.layout.LayoutLine findLayout(DocSession s, long offset) {
        Page p = getPageView(s, offset);
        return p == null ? null : new engine.wordproc.layout.LayoutLine(p.getWidth(), p.getHeight(), p.getLeftMargin(), p.getRightMargin());
    }
}
