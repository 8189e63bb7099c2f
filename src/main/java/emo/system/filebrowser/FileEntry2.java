/*
 * Pairs a display value with a changeable icon; toString delegates to the value, so the value must
 * be non-null whenever the entry is displayed.
 */
package emo.system.filebrowser;

import javax.swing.Icon;

class FileEntry2 {
    private Icon icon;

    private Object value;

    public FileEntry2(Object value, Icon icon) {
        this.value = value;
        this.icon = icon;
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public String toString() {
        return value.toString();
    }

}
