/*
 * Holds one check-list item: the object shown, a flag that puts a space before its text, and a
 * mutable checked state that FunctionSource reads when drawing.
 */
package core.ui.list;

/**
 * An item of a check list: the shown object and whether it is selected (checked).
 */
public class PreviewPanel {
    /** The shown object. */
    private final Object list;

    /** If true, a space is put before the shown text. */
    private final boolean addBlank;

    private boolean selected;

    public PreviewPanel(Object list) {
        // Defaults to no leading space.
        this(list, false);
    }

    /**
     * @param list the shown object
     * @param addBlank if true, a space is put before the shown text
     */
    public PreviewPanel(Object list, boolean addBlank) {
        this.list = list;
        this.addBlank = addBlank;
    }

    /**
     * Whether it is selected.
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Sets whether it is selected.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Toggles the selection state.
     */
    public void setOppositeSelected() {
        // Flips the state: unchecked becomes checked and back, with no need to read it first.
        selected = !selected;
    }

    public String toString() {
        // A null object shows as "null", or as " null" with addBlank.
        return addBlank ? " " + list : String.valueOf(list);
    }
}
