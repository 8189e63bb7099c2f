package core.ui.list;

/**
 * 可勾选列表的一项：显示的对象和是否选上（勾选）。
 */
public class PreviewPanel {
    /** 显示的对象。 */
    private final Object list;

    /** 为真时显示的文字前加一个空格。 */
    private final boolean addBlank;

    private boolean selected;

    public PreviewPanel(Object list) {
        this(list, false);
    }

    /**
     * @param list 显示的对象
     * @param addBlank 为真时显示的文字前加一个空格
     */
    public PreviewPanel(Object list, boolean addBlank) {
        this.list = list;
        this.addBlank = addBlank;
    }

    /**
     * 是否选上。
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * 设置是否选上。
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * 改变当前的选择状态。
     */
    public void setOppositeSelected() {
        selected = !selected;
    }

    public String toString() {
        return addBlank ? " " + list : String.valueOf(list);
    }
}
