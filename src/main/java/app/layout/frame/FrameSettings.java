/*
 * Reads a paragraph's frame settings out of its short attribute array through StyleUtil.getAttr,
 * each value at a fixed offset after Keys.FRAME, with 0 as the default when a key is absent.
 */
package app.layout.frame;

import core.model.document.text.Keys;

import static app.shape.style.StyleUtil.getAttr;

/**
 * Frame settings of a paragraph (paragraph attribute Keys.FRAME flags the frame; size and position are in the keys after it, in 1/20 pt).
 */
public class FrameSettings {
    private final short[] attrs;

    public FrameSettings(short[] attrs) {
        this.attrs = attrs;
    }

    /**
     * Lengths are stored in twentieths of a point, so a stored 2400 reads as 120 pt.
     */
    public float getWidth() { return getAttr(attrs, Keys.FRAME + 1, 0) / 20f; }
    public float getHeight() { return getAttr(attrs, Keys.FRAME + 2, 0) / 20f; }
    /** Width and height mode: 0 auto, 1 exactly. */
    public int getWidthType() { return getAttr(attrs, Keys.FRAME + 1, 0) == 0 ? 0 : 1; }
    /**
     * Like getWidthType, this reads the same key as the size: a stored 0 means auto, and any other
     * value means exactly.
     */
    public int getHeightRule() { return getAttr(attrs, Keys.FRAME + 2, 0) == 0 ? 0 : 1; }
    /**
     * Anchors and positions return the stored integer as is, with no unit conversion.
     */
    public int getHorizontalAnchor() { return getAttr(attrs, Keys.FRAME + 3, 0); }
    public int getVerticalAnchor() { return getAttr(attrs, Keys.FRAME + 4, 0); }
    public int getHorizontalPosition() { return getAttr(attrs, Keys.FRAME + 5, 0); }
    public int getVerticalPosition() { return getAttr(attrs, Keys.FRAME + 6, 0); }
    /**
     * The spaces use the same twentieths-of-a-point conversion as the sizes.
     */
    public float getHorizontalSpace() { return getAttr(attrs, Keys.FRAME + 7, 0) / 20f; }
    public float getVerticalSpace() { return getAttr(attrs, Keys.FRAME + 8, 0) / 20f; }
    /** Wrapping: bit 4 of getAttr(FRAME) is wrap around text. */
    public int getWrapType() { return (getAttr(attrs, Keys.FRAME, 0) & 4) != 0 ? 1 : 0; }
}
