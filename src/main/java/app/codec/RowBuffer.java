/*
 * Holds the frame of a paragraph as public primitive fields, with auto width, auto height and
 * overlap switched on by default.
 */
package app.codec;

/**
 * The frame a paragraph stands in: position (twips) and anchors, size (height negative for an
 * exact height), wrapping, distances to the text, drop cap and text flow.
 */
public class RowBuffer implements Cloneable {
    public short left;
    public short top;
    public boolean hasTop;
    public int width;
    public boolean autoWidth = true;
    public int height;
    public boolean autoHeight = true;
    public byte wrap;
    public boolean locked;
    public boolean allowOverlap = true;
    public byte dropCapType;
    public byte dropCapLines;
    public byte textFlow;
    public short verticalDistance;
    public short horizontalDistance;
    public byte verticalAnchor;
    public byte horizontalAnchor;
    public boolean positioned;

    @Override
    public RowBuffer clone() {
        try {
            // Every field is primitive, so the shallow copy from Object.clone is a full,
            // independent copy. The covariant return type saves callers a cast.
            return (RowBuffer) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
