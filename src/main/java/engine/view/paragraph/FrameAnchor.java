/*
 * Stores a frame's position and size as public fields that callers read and write directly. clone
 * gives a separate copy, so FrameModel can edit settings without touching the paragraph.
 */
package engine.view.paragraph;

/**
 * Position and size of a frame (points): width, height and their rules (0 auto, 1 at least, 2 exact), horizontal and vertical position relative to the margin, page or paragraph
 * (values of relative*), whether the anchor is locked, and whether text wraps.
 */
public class FrameAnchor implements Cloneable {
    public float width, height, horizontalPosition, verticalPosition;

    public int widthRule, heightRule, relativeHorizontalPosition, relativeVerticalPosition;

    /**
     * Only textWrap starts true; numbers start at 0, so both size rules start as auto and
     * positions start at 0.
     */
    public boolean lockAnchor, textWrap = true;

    @Override
    public FrameAnchor clone() {
        try {
            // A field-by-field copy is enough here, because every field is a primitive and the
            // copy shares nothing with the original.
            return (FrameAnchor) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
