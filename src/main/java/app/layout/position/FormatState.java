package app.layout.position;

/**
 * 浮动对象（本程序中为图文框段落）的位置：水平对齐（-1 为绝对位置，0..2 左、中、右，3、4 书籍版式的
 * 内部、外部）和参照（AlignText.anchorItems 的序号），水平位置（磅，相对于参照）；垂直对齐（-1 为绝对
 * 位置，0..4 AlignText.verticalItems）、参照和位置；四个选项（0 否，1 不确定，2 是）。位置可为空白
 * （不确定），对齐可为不一致（mixed）。每个值另有“已改变”标记。
 */
public class FormatState implements Cloneable {
    private int horizontalAlign, horizontalRelative, verticalAlign = -1, verticalRelative = 2;

    private float horizontalPosition, verticalPosition;

    private byte moveWithText = 2, lockAnchor, allowOverlap = 2, layoutInCell = 2;

    private boolean horizontalPositionBlank, verticalPositionBlank, horizontalMixed, verticalMixed;

    private boolean horizontalAlignChanged, horizontalRelativeChanged, horizontalPositionChanged, verticalAlignChanged,
        verticalRelativeChanged, verticalPositionChanged, moveWithTextChanged, lockAnchorChanged, allowOverlapChanged,
        layoutInCellChanged;

    public int getHorizontalAlign() { return horizontalAlign; }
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
    public void setHorizontalPositionBlank(boolean b) { horizontalPositionBlank = b; }
    public boolean isVerticalPositionBlank() { return verticalPositionBlank; }
    public void setVerticalPositionBlank(boolean b) { verticalPositionBlank = b; }

    /** 所选对象的水平（垂直）对齐不一致。 */
    public boolean isHorizontalMixed() { return horizontalMixed; }
    public void setHorizontalMixed(boolean b) { horizontalMixed = b; }
    public boolean isVerticalMixed() { return verticalMixed; }
    public void setVerticalMixed(boolean b) { verticalMixed = b; }

    @Override
    public FormatState clone() {
        try {
            return (FormatState) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
