package app.ruler.layout;

import app.doc.model.view.LayoutNode;
import app.document.model.core.DocumentCore;
import app.document.model.core.PageInfo;

/**
 * 版面中的一个段落：框为段落文字所占的区域（不含缩进和段前段后间距），子框为它的各行；
 * 四周的间距（缩进、段前、段后）另记，都是 96 dpi 的像素。
 */
public class ParagraphBlock extends LayoutNode {
    private final PageInfo info;

    private DocumentCore document;

    private float spaceBefore, spaceAfter, leftSpace, rightSpace;

    public ParagraphBlock(PageInfo info) {
        super(0, 0, 0, 0, 0, 0, 0);
        this.info = info;
    }

    ParagraphBlock(PageInfo info, DocumentCore document, float x, float y, float width) {
        super(0, x, y, width, 0, info.getStartOffset(document), info.getEndOffset(document));
        this.info = info;
        this.document = document;
    }

    public PageInfo getInfo() {
        return info;
    }

    public DocumentCore getDocument() {
        return document;
    }

    /** 段落在文档中的起点。 */
    public long getOffset(DocumentCore doc) {
        return start;
    }

    public long getStartPosition(DocumentCore doc) {
        return start;
    }

    /** 段落文字的终点（段落标记之前）。 */
    public long getEndPosition(DocumentCore doc) {
        return Math.max(start, end - 1);
    }

    /** 文字方向：2 横排（本版面只有横排的文字）。 */
    public short getDirection() {
        return 2;
    }

    public int getLineCount() {
        return getChildren().size();
    }

    /** 前、后一段。 */
    @Override
    public ParagraphBlock getPrevious() {
        return (ParagraphBlock) super.getPrevious();
    }

    @Override
    public ParagraphBlock getNext() {
        return (ParagraphBlock) super.getNext();
    }

    /** 段落在下一栏或下一页的接续部分：本版面不把段落分开，没有。 */
    public LayoutNode getNextLinked() {
        return null;
    }

    void addLine(float lineX, float lineWidth, float lineHeight, long from, long to) {
        add(new LayoutNode(1, lineX, height, lineWidth, lineHeight, from, to));
        height += lineHeight;
    }

    public float getSpaceBefore() { return spaceBefore; }
    public float getSpaceAfter() { return spaceAfter; }
    public float getLeftSpace() { return leftSpace; }
    public float getRightSpace() { return rightSpace; }
    public void setSpaceBefore(float v) { spaceBefore = v; }
    public void setSpaceAfter(float v) { spaceAfter = v; }
    public void setLeftSpace(float v) { leftSpace = v; }
    public void setRightSpace(float v) { rightSpace = v; }
}
