/*
 * Holds a display value and a replaceable icon; the shown text is the value's toString, so value
 * must not be null.
 */
package emo.system.filebrowser;

import javax.swing.Icon;

class FileItem {
    private Icon icon;

    private Object value;

    public FileItem(Object value, Icon icon) {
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
