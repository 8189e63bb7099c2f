/*
 * A menu item that holds data for a list and the item chosen in it, sized from DPI-adjusted width
 * and height.
 */
package emo.ebeans;

/**
 * Combo menu item (such as the ribbon's font list): holds list data and the chosen item.
 */
public class EComboItem extends EMenuItem {
    private final Object data;

    private Object selected;

    /** text, data (list data, taken by index from an array), icon, order (command number), and width and height of the box. */
    public EComboItem(String text, Object data, Object icon, int order, int width, int height) {
        super(text, icon, 0, order);
        this.data = data;
        // The width and height are given unscaled and DPI-adjusted here.
        setPreferredSize(new java.awt.Dimension(UIConstants.DPIAdjust(width), UIConstants.DPIAdjust(height)));
    }

    public Object getData(int index) {
        // An array is indexed, so an index out of range throws ArrayIndexOutOfBoundsException. Any
        // other object is returned for every index.
        return data instanceof Object[] ? ((Object[]) data)[index] : data;
    }

    public Object getSelectedItem() {
        return selected;
    }

    public void setSelectedItem(Object item) {
        selected = item;
    }
}
