/*
 * Paragraph node of the indent tool's layout, holding its document range, its lines as child nodes
 * and the spacing around it. BlockUtil creates it with x at the left indent and width reduced by
 * both indents; addLine then stacks lines downward, growing the box height line by line. The
 * spacing values are set separately and never enter the box. The public one-argument constructor
 * leaves range and size at zero and the document null.
 */
package app.ruler.layout;

import app.doc.model.view.LayoutNode;
import app.document.model.core.DocumentCore;
import app.document.model.core.PageInfo;

/**
 * A paragraph in the layout: the box is the area of the paragraph text (without indents and spacing before and after), children are its lines;
 * the spacing around it (indents, before, after) is kept apart, all in 96 dpi pixels.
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
        // Range comes from the paragraph info, so getOffset and getStartPosition always return the
        // same value.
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

    /** Start of the paragraph in the document. */
    public long getOffset(DocumentCore doc) {
        return start;
    }

    public long getStartPosition(DocumentCore doc) {
        return start;
    }

    /** End of the paragraph text (before the paragraph mark). */
    public long getEndPosition(DocumentCore doc) {
        // end covers the paragraph mark, so one less is the last text position; max keeps an empty
        // range at start, e.g. start 10 and end 10 give 10.
        return Math.max(start, end - 1);
    }

    /** Text direction: 2 horizontal (this layout has horizontal text only). */
    public short getDirection() {
        return 2;
    }

    public int getLineCount() {
        // Children are only ever added through addLine, so this counts the lines; BlockUtil checks
        // it for zero to spot the first line.
        return getChildren().size();
    }

    /** Previous and next paragraph. */
    @Override
    public ParagraphBlock getPrevious() {
        return (ParagraphBlock) super.getPrevious();
    }

    @Override
    public ParagraphBlock getNext() {
        return (ParagraphBlock) super.getNext();
    }

    /** Continuation of the paragraph in the next column or page: this layout does not split paragraphs, so none. */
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
