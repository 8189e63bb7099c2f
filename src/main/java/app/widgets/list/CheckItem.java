package app.widgets.list;

/**
 * 复选列表的一项：文字和是否勾选。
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
        return text;
    }
}
