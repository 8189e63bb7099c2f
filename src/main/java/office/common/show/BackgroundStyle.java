/*
 * Holds one string, which is null until setFill is first called; no value is checked or
 * normalized.
 */
package office.common.show;

/**
 * A page's background style: a background following a layout (fill is the layout name).
 */
public class BackgroundStyle {
    private String fill;

    /** The background follows the layout named layout. */
    public void setFill(String layout) {
        fill = layout;
    }

    public String getFill() {
        return fill;
    }
}
