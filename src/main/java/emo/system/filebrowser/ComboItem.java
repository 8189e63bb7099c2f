package emo.system.filebrowser;

import javax.swing.Icon;

public class ComboItem {
    private String text;
    private Icon icon;
    private Object data;
    private boolean selectable;

    public ComboItem(Object data, Icon icon, String text, boolean isSelectable) {
        this.data = data;
        this.icon = icon;
        this.text = text;
        this.selectable = isSelectable;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public boolean isSelectable() {
        return selectable;
    }

    /**
     * Returns data's string, not text, so data must be non-null.
     */
    @Override
    public String toString() {
        return data.toString();
    }
}
