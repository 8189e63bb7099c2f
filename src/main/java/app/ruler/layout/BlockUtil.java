/*
 * Builds a single-column layout of a document's body for the indent tool and answers queries on
 * it. layout walks PageRoot's pages, paragraphs and lines, stacks paragraphs downward with their
 * spacing and converts every length with POINT_TO_PIXEL. findParagraph rebuilds that layout on
 * each call and returns the paragraph containing an offset. getBounds turns a node's relative
 * position into an absolute one, and getIndentScale gives the font size used for character-based
 * first-line and hanging indents.
 */
package app.ruler.layout;

import app.attr.DocAttrs;
import app.doc.model.view.LayoutNode;
import app.doc.model.view.RectF;
import app.document.model.core.DocumentCore;
import app.document.model.core.PageInfo;
import app.editor.toolbar.DocSession;
import emo.commonkit.DlgUtility;
import engine.kit.ui.EditorDialog;
import engine.wp.layout.PageRoot;
import engine.wp.model.ParagraphSettings;

/**
 * Layout for the indent tool: takes the document's page layout (PageRoot's estimate: line breaks and line heights), joins the body of all pages
 * end to end into one column (as in text view), adds paragraph indents and spacing before and after, and converts units to 96 dpi pixels.
 */
public final class BlockUtil {
    private BlockUtil() {
    }

    /** The body paragraph at offset, or null if not in the body; with atEnd the paragraph end counts as in the paragraph. */
    public static ParagraphBlock findParagraph(DocSession session, long offset, boolean atEnd) {
        // The whole layout is rebuilt on every call, so the result follows the current document
        // but costs a full walk of its pages.
        for (LayoutNode n : layout(session.getDocument()).getChildren()) {
            if (n.contains(offset, atEnd)) {
                return (ParagraphBlock) n;
            }
        }
        return null;
    }

    /** The column of document doc's body (parent is the page); children are the paragraphs. */
    static LayoutNode layout(DocumentCore doc) {
        PageRoot root = PageRoot.of(doc);
        ParagraphSettings r = doc.getAttrReader();
        // y is the running top of the next paragraph and keeps growing across pages, since all
        // pages are joined end to end.
        float p = DlgUtility.POINT_TO_PIXEL, y = 0;
        // Page and column both span the content length plus one, so the position after the last
        // character is covered too.
        LayoutNode page = new LayoutNode(10, 0, 0, 0, 0, 0, doc.getContent().getLength() + 1);
        LayoutNode column = null;
        for (int i = 0; i < root.getPageCount(); i++) {
            EditorDialog body = root.getPage(i).getFirstChild();
            // The column width comes from the first page's body only; later pages add their
            // paragraphs to the same column.
            if (column == null) {
                column = new LayoutNode(0, 0, 0, body.getWidth() * p, 0, 0, doc.getContent().getLength() + 1);
                page.add(column);
            }
            for (EditorDialog para : body.getChildren()) {
                PageInfo info = para.getElement();
                DocAttrs a = info.getAttributes();
                float left = r.getLeftIndent(a) * p, right = r.getRightIndent(a) * p, special = r.getSpecialIndent(a) * p;
                int type = r.getSpecialIndentType(a);
                // Space before is added to y before the block is placed, so y becomes the top of
                // the paragraph text, e.g. y 100 plus a space before of 16 pixels gives 116.
                y += r.getSpaceBefore(a) * p;
                ParagraphBlock block = new ParagraphBlock(info, doc, left, y, column.getWidth() - left - right);
                block.setLeftSpace(left);
                block.setRightSpace(right);
                block.setSpaceBefore(r.getSpaceBefore(a) * p);
                block.setSpaceAfter(r.getSpaceAfter(a) * p);
                for (EditorDialog line : para.getChildren()) {
                    boolean first = block.getLineCount() == 0;
                    // With type 1 only the first line is offset by the special indent, with type 2
                    // every line but the first, and with type 0 no line.
                    block.addLine(first == (type == 1) && type != 0 ? special : 0, line.getWidth() * p, line.getHeight() * p,
                        line.startOffset(doc), line.endOffset(doc));
                }
                column.add(block);
                // Advancing by height and space after leaves y at the bottom of this paragraph's
                // spacing, ready for the next paragraph's space before.
                y += block.getHeight() + block.getSpaceAfter();
            }
        }
        return column;
    }

    /** Position and size of box node in the layout (positions of all parents added up), put in r. */
    public static RectF getBounds(LayoutNode node, RectF r) {
        float x = 0, y = 0;
        // Parent offsets are summed, e.g. a line at y 5 in a paragraph at y 40 in a column at y 0
        // ends up at y 45.
        for (LayoutNode n = node.getParent(); n != null; n = n.getParent()) {
            x += n.getX();
            y += n.getY();
        }
        r.setRect(x + node.getX(), y + node.getY(), node.getWidth(), node.getHeight());
        return r;
    }

    /** Width (pt) of one character for first-line and hanging indents: the font size of the paragraph's first character. */
    public static float getIndentScale(DocumentCore doc, long offset) {
        // Only the first leaf of the paragraph holding offset is read, so a later change of font
        // within the paragraph does not affect the result.
        return doc.getAttrReader().getFontSize(doc.getLeaf(doc.getParagraphAt(offset).getStartOffset(doc)).getAttributes());
    }
}
