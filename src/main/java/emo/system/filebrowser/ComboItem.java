/*
 * A value object for one combo entry: display text, an icon, an arbitrary data object, a
 * selectable flag, and a folder with a local flag. Folder and local are set together only through
 * setFolder; until then they are null and false. toString delegates to data, not to text.
 */
package emo.system.filebrowser;

import javax.swing.Icon;

public class ComboItem {
    private String text;
    private Icon icon;
    private Object data;
    private boolean selectable;
    private String folder;
    private boolean local;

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
     * Containing folder; a local file if local is true, else a cloud document.
     */
    public void setFolder(String folder, boolean local) {
        this.folder = folder;
        this.local = local;
    }

    public String getFolder() {
        return folder;
    }

    public boolean isLocal() {
        return local;
    }

    /**
     * Returns the data object's string, so a null data object throws NullPointerException here.
     */
    @Override
    public String toString() {
        return data.toString();
    }
}
