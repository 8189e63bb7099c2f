/*
 * Holds one row of a file list: a display label, an icon, a name, a size, an attached data object
 * and a folder flag.
 */
package emo.system.filebrowser;

import javax.swing.Icon;

class FileEntry {
	private Object label;
	private Icon icon;
	private String name;
	private long size;
	private Object data;
	/**是否是文件夹*/
	private boolean folder;
	public FileEntry(Object label, Icon icon, String name, long size, Object data, boolean folder) {
		this.label = label;
		this.icon = icon;
		this.name = name;
		this.size = size;
		this.data = data;
		this.folder = folder;
	}
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Icon getIcon() {
		return icon;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
	}
	
	public long getSize() {
		return size;
	}
	public Object getData() {
		return data;
	}
	public boolean isFolder() {
		return folder;
	}

	/**
	 * The list shows the label, not the name; FileList reads this text as the file name and
	 * getName() as its folder path, so label must be non-null.
	 */
	public String toString() {
		return label.toString();
	}
}
