/*
 * Pairs any object with an icon for display; the object's toString() supplies the text, so it must
 * be non-null.
 */
package emo.system.filebrowser;

import javax.swing.Icon;

class IconItem {
	private Object item;
	private Icon icon;
	
	public IconItem(Object item, Icon icon){
		this.item = item;
		this.icon = icon;
	}
	
	public Icon getIcon() {
		return icon;
	}
	public void setIcon(Icon icon) {
		this.icon = icon;
	}
	
	public String toString(){
		return item.toString();
	}
}
