/*
 * A plain mutable holder for a floating object's position as edited in the position panel. Each
 * property has a getter, a setter and a changed flag, plus blank flags for unknown positions and
 * mixed flags for alignments that differ. The flags never change on their own: callers set them
 * alongside the values. clone yields an independent copy because every field is a primitive.
 */
package app.layout.position;

/**
 * Position of a floating object (a frame paragraph in this program): horizontal alignment (-1 absolute, 0..2 left, center, right, 3, 4 inside,
 * outside of book layout) and reference (index into AlignText.anchorItems), horizontal position (pt, relative to the reference); vertical
 * alignment (-1 absolute, 0..4 AlignText.verticalItems), reference and position; four options (0 no, 1 unknown, 2 yes). Positions may be blank
 * (unknown), alignments may be mixed. Each value also has a "changed" flag.
 */
public class FormatState implements Cloneable {
    /**
     * Defaults: horizontal alignment 0 with reference 0 (column in AlignText.anchorItems), and
     * vertical alignment -1 (absolute) with reference 2 (paragraph in
     * AlignText.verticalValueItems).
     */
    private int horizontalAlign, horizontalRelative, verticalAlign = -1, verticalRelative = 2;

    /**
     * Points relative to the chosen reference; AlignSettings adds them only when the matching
     * alignment is -1.
     */
    private float horizontalPosition, verticalPosition;

    /**
     * Three-state options: 0 no, 1 unknown, 2 yes. lockAnchor starts at 0 and the other three at
     * 2.
     */
    private byte moveWithText = 2, lockAnchor, allowOverlap = 2, layoutInCell = 2;

    /**
     * Blank marks an unknown position; mixed marks alignments that differ across the selection.
     */
    private boolean horizontalPositionBlank, verticalPositionBlank, horizontalMixed, verticalMixed;

    /**
     * All start false, and the value setters never touch them, so a caller changing a value must
     * also set its flag for the change to be seen.
     */
    private boolean horizontalAlignChanged, horizontalRelativeChanged, horizontalPositionChanged, verticalAlignChanged,
        verticalRelativeChanged, verticalPositionChanged, moveWithTextChanged, lockAnchorChanged, allowOverlapChanged,
        layoutInCellChanged;

    public int getHorizontalAlign() { return horizontalAlign; }
    /**
     * No range check: any int is stored, including values beyond the label arrays.
     */
    public void setHorizontalAlign(int v) { horizontalAlign = v; }
    public boolean isHorizontalAlignChanged() { return horizontalAlignChanged; }
    public void setHorizontalAlignChanged(boolean b) { horizontalAlignChanged = b; }

    public int getHorizontalRelative() { return horizontalRelative; }
    public void setHorizontalRelative(int v) { horizontalRelative = v; }
    public boolean isHorizontalRelativeChanged() { return horizontalRelativeChanged; }
    public void setHorizontalRelativeChanged(boolean b) { horizontalRelativeChanged = b; }

    public float getHorizontalPosition() { return horizontalPosition; }
    public void setHorizontalPosition(float v) { horizontalPosition = v; }
    public boolean isHorizontalPositionChanged() { return horizontalPositionChanged; }
    public void setHorizontalPositionChanged(boolean b) { horizontalPositionChanged = b; }

    public int getVerticalAlign() { return verticalAlign; }
    public void setVerticalAlign(int v) { verticalAlign = v; }
    public boolean isVerticalAlignChanged() { return verticalAlignChanged; }
    public void setVerticalAlignChanged(boolean b) { verticalAlignChanged = b; }

    public int getVerticalRelative() { return verticalRelative; }
    public void setVerticalRelative(int v) { verticalRelative = v; }
    public boolean isVerticalRelativeChanged() { return verticalRelativeChanged; }
    public void setVerticalRelativeChanged(boolean b) { verticalRelativeChanged = b; }

    public float getVerticalPosition() { return verticalPosition; }
    public void setVerticalPosition(float v) { verticalPosition = v; }
    public boolean isVerticalPositionChanged() { return verticalPositionChanged; }
    public void setVerticalPositionChanged(boolean b) { verticalPositionChanged = b; }

    public byte getMoveWithText() { return moveWithText; }
    /**
     * Option bytes are stored as given; nothing limits them to 0..2.
     */
    public void setMoveWithText(byte v) { moveWithText = v; }
    public boolean isMoveWithTextChanged() { return moveWithTextChanged; }
    public void setMoveWithTextChanged(boolean b) { moveWithTextChanged = b; }

    public byte getLockAnchor() { return lockAnchor; }
    public void setLockAnchor(byte v) { lockAnchor = v; }
    public boolean isLockAnchorChanged() { return lockAnchorChanged; }
    public void setLockAnchorChanged(boolean b) { lockAnchorChanged = b; }

    public byte getAllowOverlap() { return allowOverlap; }
    public void setAllowOverlap(byte v) { allowOverlap = v; }
    public boolean isAllowOverlapChanged() { return allowOverlapChanged; }
    public void setAllowOverlapChanged(boolean b) { allowOverlapChanged = b; }

    public byte getLayoutInCell() { return layoutInCell; }
    public void setLayoutInCell(byte v) { layoutInCell = v; }
    public boolean isLayoutInCellChanged() { return layoutInCellChanged; }
    public void setLayoutInCellChanged(boolean b) { layoutInCellChanged = b; }

    public boolean isHorizontalPositionBlank() { return horizontalPositionBlank; }
    /**
     * A blank position keeps its last float value; only this flag marks it as unknown.
     */
    public void setHorizontalPositionBlank(boolean b) { horizontalPositionBlank = b; }
    public boolean isVerticalPositionBlank() { return verticalPositionBlank; }
    public void setVerticalPositionBlank(boolean b) { verticalPositionBlank = b; }

    /** The horizontal (vertical) alignment of the selected objects is mixed. */
    public boolean isHorizontalMixed() { return horizontalMixed; }
    public void setHorizontalMixed(boolean b) { horizontalMixed = b; }
    public boolean isVerticalMixed() { return verticalMixed; }
    public void setVerticalMixed(boolean b) { verticalMixed = b; }

    @Override
    public FormatState clone() {
        try {
            return (FormatState) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot occur while the class implements Cloneable; it is wrapped only to satisfy the
            // checked exception.
            throw new IllegalStateException(e);
        }
    }
}
