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
 * 缩进工具的版面：取文档的页面版面（PageRoot 的估算：分行和每行的高度），把各页的正文首尾相接成一栏（文字视图中的样子），
 * 加上各段的缩进和段前段后间距，单位换成 96 dpi 的像素。
 */
public final class BlockUtil {
    private BlockUtil() {
    }

    /** 正文中 offset 所在的段落，不在正文中时为 null；atEnd 时段落的终点也算在段落中。 */
    public static ParagraphBlock findParagraph(DocSession session, long offset, boolean atEnd) {
        for (LayoutNode n : layout(session.getDocument()).getChildren()) {
            if (n.contains(offset, atEnd)) {
                return (ParagraphBlock) n;
            }
        }
        return null;
    }

    /** 文档 doc 正文的一栏（上级为页面），子框为各段。 */
    static LayoutNode layout(DocumentCore doc) {
        PageRoot root = PageRoot.of(doc);
        ParagraphSettings r = doc.getAttrReader();
        float p = DlgUtility.POINT_TO_PIXEL, y = 0;
        LayoutNode page = new LayoutNode(10, 0, 0, 0, 0, 0, doc.getContent().getLength() + 1);
        LayoutNode column = null;
        for (int i = 0; i < root.getPageCount(); i++) {
            EditorDialog body = root.getPage(i).getFirstChild();
            if (column == null) {
                column = new LayoutNode(0, 0, 0, body.getWidth() * p, 0, 0, doc.getContent().getLength() + 1);
                page.add(column);
            }
            for (EditorDialog para : body.getChildren()) {
                PageInfo info = para.getElement();
                DocAttrs a = info.getAttributes();
                float left = r.getLeftIndent(a) * p, right = r.getRightIndent(a) * p, special = r.getSpecialIndent(a) * p;
                int type = r.getSpecialIndentType(a);
                y += r.getSpaceBefore(a) * p;
                ParagraphBlock block = new ParagraphBlock(info, doc, left, y, column.getWidth() - left - right);
                block.setLeftSpace(left);
                block.setRightSpace(right);
                block.setSpaceBefore(r.getSpaceBefore(a) * p);
                block.setSpaceAfter(r.getSpaceAfter(a) * p);
                for (EditorDialog line : para.getChildren()) {
                    boolean first = block.getLineCount() == 0;
                    block.addLine(first == (type == 1) && type != 0 ? special : 0, line.getWidth() * p, line.getHeight() * p,
                        line.startOffset(doc), line.endOffset(doc));
                }
                column.add(block);
                y += block.getHeight() + block.getSpaceAfter();
            }
        }
        return column;
    }

    /** 框 node 在版面中的位置和大小（各上级的位置相加），放在 r 中。 */
    public static RectF getBounds(LayoutNode node, RectF r) {
        float x = 0, y = 0;
        for (LayoutNode n = node.getParent(); n != null; n = n.getParent()) {
            x += n.getX();
            y += n.getY();
        }
        r.setRect(x + node.getX(), y + node.getY(), node.getWidth(), node.getHeight());
        return r;
    }

    /** 首行缩进、悬挂缩进一个字符的宽度（点）：段落第一个字的字号。 */
    public static float getIndentScale(DocumentCore doc, long offset) {
        return doc.getAttrReader().getFontSize(doc.getLeaf(doc.getParagraphAt(offset).getStartOffset(doc)).getAttributes());
    }
}
