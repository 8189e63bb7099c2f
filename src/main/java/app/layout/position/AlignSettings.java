/*
 * Converts a floating object's position between reference frames for the position panel:
 * getPosition finds the object's offset from the page edge through its own FormatState reference,
 * then subtracts the offset of the requested reference, and both offsets come from origin.
 */
package app.layout.position;

/**
 * Data the object position panel uses when the reference changes: the object's current position (FormatState), the margins,
 * the top of the anchor paragraph, and which options differ among the selected objects.
 */
public class AlignSettings {
    private final FormatState state;

    /**
     * Indexed by option number 0..3; isMixed throws for any index outside the array.
     */
    private final boolean[] mixed;

    /** Left and top margins and the distance of the anchor paragraph's top from the page top (pt). */
    private final float left, top, paragraphTop;

    public AlignSettings(FormatState state, boolean[] mixed, float left, float top, float paragraphTop) {
        this.state = state;
        this.mixed = mixed;
        this.left = left;
        this.top = top;
        this.paragraphTop = paragraphTop;
    }

    /** Whether option option (0 move with text, 1 lock anchor, 2 allow overlap, 3 layout in table cell) differs among the selected objects. */
    public boolean isMixed(int option) {
        return mixed[option];
    }

    /**
     * Position (pt) of the object relative to reference relative: axis 0 is horizontal (references in AlignText.anchorItems), 1 vertical
     * (AlignText.verticalValueItems). Aligned (not absolute) objects count as at the reference's start.
     */
    public float getPosition(int axis, int relative) {
        // An alignment of -1 marks absolute placement, and only then is the stored position added
        // to the reference origin.
        boolean absolute = (axis == 0 ? state.getHorizontalAlign() : state.getVerticalAlign()) == -1;
        float at = origin(axis, axis == 0 ? state.getHorizontalRelative() : state.getVerticalRelative())
            + (absolute ? axis == 0 ? state.getHorizontalPosition() : state.getVerticalPosition() : 0);
        return at - origin(axis, relative);
    }

    /** Distance of the reference's start from the page's left or top edge. */
    private float origin(int axis, int relative) {
        // Horizontal: page (2) starts at 0 and every other reference at the left margin. Vertical:
        // page (1) starts at 0, margin (0) at top, and any other reference at paragraphTop.
        // Example: an absolute 30 pt from the paragraph with paragraphTop 200, asked relative to
        // the page, gives 230.
        return axis == 0 ? relative == 2 ? 0 : left : relative == 1 ? 0 : relative == 0 ? top : paragraphTop;
    }
}
