/*
 * Gives access to one frame: the paragraph text as a TextRange and a private copy of its
 * FrameAnchor. The getters and setters only touch that copy, so a change reaches the paragraph
 * only when the caller writes the anchor back. delete and select act on the document through the
 * range, whose ends follow later edits.
 */
package engine.text.objects;

import app.document.model.core.DocumentCore;

import engine.view.paragraph.FrameAnchor;

import javax.swing.text.Element;

/**
 * A frame of a text document: a paragraph with its position and size settings. Settings change on this object; the caller writes them back to the paragraph.
 */
public class FrameModel {
    private final TextRange text;

    private final FrameAnchor anchor;

    FrameModel(DocumentCore doc, Element paragraph, FrameAnchor anchor) {
        // The end stops one short of the paragraph end offset, which leaves out the paragraph's
        // closing newline.
        text = new TextRange(doc, paragraph.getStartOffset(), paragraph.getEndOffset() - 1);
        // Cloning keeps the setters below from changing the anchor stored in the paragraph.
        this.anchor = anchor.clone();
    }

    public TextRange getTextRange() {
        return text;
    }

    /** Position and size settings on this object. */
    public FrameAnchor getAnchor() {
        return anchor;
    }

    /**
     * Each accessor reads or writes the copied anchor only; the paragraph keeps its old values
     * until the anchor is written back.
     */
    public float getHeight() { return anchor.height; }
    public void setHeight(float h) { anchor.height = h; }
    public float getWidth() { return anchor.width; }
    public void setWidth(float w) { anchor.width = w; }
    public int getHeightRule() { return anchor.heightRule; }
    public void setHeightRule(int rule) { anchor.heightRule = rule; }
    public int getWidthRule() { return anchor.widthRule; }
    public void setWidthRule(int rule) { anchor.widthRule = rule; }
    public float getHorizontalPosition() { return anchor.horizontalPosition; }
    public void setHorizontalPosition(float p) { anchor.horizontalPosition = p; }
    public float getVerticalPosition() { return anchor.verticalPosition; }
    public void setVerticalPosition(float p) { anchor.verticalPosition = p; }
    public int getRelativeHorizontalPosition() { return anchor.relativeHorizontalPosition; }
    public void setRelativeHorizontalPosition(int p) { anchor.relativeHorizontalPosition = p; }
    public int getRelativeVerticalPosition() { return anchor.relativeVerticalPosition; }
    public void setRelativeVerticalPosition(int p) { anchor.relativeVerticalPosition = p; }
    public boolean isLockAnchor() { return anchor.lockAnchor; }
    public void setLockAnchor(boolean lock) { anchor.lockAnchor = lock; }
    public boolean isTextWrap() { return anchor.textWrap; }
    public void setTextWrap(boolean wrap) { anchor.textWrap = wrap; }

    /** Removes the frame (the text stays). */
    public void delete() {
        // Removes the frame of the paragraph that contains the range start, which may have moved
        // since this object was made.
        FrameCollection.unframe(text.getDocument(), (int) text.getStartPosition());
    }

    /** Selects the frame's text. */
    public void select() {
        // The long offsets are cast to int for the document's select call.
        text.getDocument().select((int) text.getStartPosition(), (int) text.getEndPosition());
    }
}
