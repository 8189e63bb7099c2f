/*
 * Holds the outcome of the table options dialog: four cell margins, a cell spacing and an autofit
 * switch, each paired with a flag that marks it as changed. Every field starts at zero or false.
 * TableOptionsDialog.writeResults fills a fresh instance and sets a value together with its flag
 * only for entries the user altered, so an untouched entry keeps zero or false with its flag
 * false.
 */
package app.table.dialog;

public class CellMarginValues {
    private float top;
    private boolean topChanged;
    private float bottom;
    private boolean bottomChanged;
    private float left;
    private boolean leftChanged;
    private float right;
    private boolean rightChanged;
    /**
     * Set in the table's stored units, converted back from display units when metric units are
     * off; -1 is written when spacing is switched on with a zero value.
     */
    private float spacing;
    private boolean spacingChanged;
    /**
     * Only set, together with its flag, when the autofit checkbox differs from the loaded style.
     */
    private boolean autoFit;
    private boolean autoFitChanged;

    public void setTop(float top) {
        this.top = top;
    }

    public float getTop() {
        return top;
    }

    public void setTopChanged(boolean topChanged) {
        this.topChanged = topChanged;
    }

    public boolean isTopChanged() {
        return topChanged;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }

    public float getBottom() {
        return bottom;
    }

    public void setBottomChanged(boolean bottomChanged) {
        this.bottomChanged = bottomChanged;
    }

    public boolean isBottomChanged() {
        return bottomChanged;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public float getLeft() {
        return left;
    }

    public void setLeftChanged(boolean leftChanged) {
        this.leftChanged = leftChanged;
    }

    public boolean isLeftChanged() {
        return leftChanged;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public float getRight() {
        return right;
    }

    public void setRightChanged(boolean rightChanged) {
        this.rightChanged = rightChanged;
    }

    public boolean isRightChanged() {
        return rightChanged;
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    public float getSpacing() {
        return spacing;
    }

    public void setSpacingChanged(boolean spacingChanged) {
        this.spacingChanged = spacingChanged;
    }

    public boolean isSpacingChanged() {
        return spacingChanged;
    }

    public void setAutoFit(boolean autoFit) {
        this.autoFit = autoFit;
    }

    public boolean isAutoFit() {
        return autoFit;
    }

    public void setAutoFitChanged(boolean autoFitChanged) {
        this.autoFitChanged = autoFitChanged;
    }

    public boolean isAutoFitChanged() {
        return autoFitChanged;
    }
}
