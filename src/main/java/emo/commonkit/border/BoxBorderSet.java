/*
 * Adds text distances and a shadow flag to the four sides. These are public mutable fields set
 * after construction, while the sides stay final; the visibility tests let callers skip both null
 * and type-0 sides the same way.
 */
package emo.commonkit.border;

/**
 * Box borders: four sides and their distance from text (points), shadow, and the hidden sides (sides without lines).
 */
public class BoxBorderSet extends BorderSet {
    public float topDistance, rightDistance, bottomDistance, leftDistance;

    public boolean hasShadow;

    public BoxBorderSet(BorderSide top, BorderSide right, BorderSide bottom, BorderSide left) {
        super(top, right, bottom, left);
    }

    /**
     * A null side and a side of type 0 both count as invisible, so callers need no separate null
     * check before drawing.
     */
    public boolean isTopInvisible() { return getTop() == null || getTop().getType() == 0; }
    public boolean isRightInvisible() { return getRight() == null || getRight().getType() == 0; }
    public boolean isBottomInvisible() { return getBottom() == null || getBottom().getType() == 0; }
    public boolean isLeftInvisible() { return getLeft() == null || getLeft().getType() == 0; }
}
