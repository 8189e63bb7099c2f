/*
 * A mutable checked flag paired with fixed text, shown by CheckItemRenderer and toggled by
 * CheckList.
 */
package app.widgets.list;

/**
 * An item of a check list: text and whether it is checked.
 */
public class CheckItem {
    private final String text;

    private boolean checked;

    public CheckItem(String text, boolean checked) {
        this.text = text;
        this.checked = checked;
    }

    public boolean isSelected() {
        return checked;
    }

    public void setSelected(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        // CheckItemRenderer shows this text via String.valueOf, so it becomes the item's label.
        return text;
    }
}
