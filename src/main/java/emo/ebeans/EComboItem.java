package emo.ebeans;

/**
 * 组合框的菜单项（如功能区的字体列表）：带列表数据和选定的项。
 */
public class EComboItem extends EMenuItem {
    private final Object data;

    private Object selected;

    /** text 文字，data 列表数据（数组时 getData 按序号取），icon 图标，order 命令序号，width、height 框的大小。 */
    public EComboItem(String text, Object data, Object icon, int order, int width, int height) {
        super(text, icon, 0, order);
        this.data = data;
        setPreferredSize(new java.awt.Dimension(UIConstants.DPIAdjust(width), UIConstants.DPIAdjust(height)));
    }

    public Object getData(int index) {
        return data instanceof Object[] ? ((Object[]) data)[index] : data;
    }

    public Object getSelectedItem() {
        return selected;
    }

    public void setSelectedItem(Object item) {
        selected = item;
    }
}
