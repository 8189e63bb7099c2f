/*
 * Holds the data for one image entry in the file browser. This covers its name, a source path, a
 * local file path, an alternate path, label, remark and caption text, an integer display order, an
 * optional preloaded icon, and selection, count, read-only and remote URL values. Numeric inputs
 * arriving as strings are parsed, and any unparsable or null string becomes 0. The image loaders
 * read getFilePath and getAltPath to find the picture to show.
 */
package emo.system.filebrowser;

import javax.swing.ImageIcon;

import emo.system.AppContext2;

public class ImageInfo{
	private String name;
	private String path;
	private String filePath;
	private String altPath;
	private String label;
	private String remark;
	private String caption;
	private int order;
	private ImageIcon icon;
	private boolean selected;
	private int count;
	private boolean readOnly;
	private String remoteUrl;
	private String note;
	
	public ImageInfo(String name,String path,String filePath,String altPath,String label, String remark,String caption, String order,boolean isSelected,int count,boolean readonly){
		this.name = name;
		this.path = path;
		this.altPath = altPath;
		this.label = label;
		this.remark = remark;
		this.caption= caption;		
		// For example, "12" gives 12, while "abc" or null makes parseInt throw, and the catch
		// stores 0.
		try {
			this.order = Integer.parseInt(order);
		}catch(Exception e) {
			this.order = 0;
		}		
		this.filePath = filePath;
		this.selected = isSelected;
		this.count = count;
		this.readOnly = readonly;
	}
	
	public ImageInfo(String name, String path, ImageIcon imageData, String altPath,String label, String remark,String caption, String order,boolean isSelected, int count,boolean readonly) {
		this.name = name;
		this.path = path;
		this.altPath = altPath;
		this.icon = imageData;
		this.label = label;
		this.remark = remark;
		this.caption= caption;
		try {
			this.order = Integer.parseInt(order);
		}catch(Exception e) {
			this.order = 0;
		}
		this.filePath = filePath;
		this.selected = isSelected;
		this.count = count;
		this.readOnly = readonly;
	}
	
	/**
	 * In this form, path keeps the raw filePath argument and filePath holds the resolved location.
	 * Label, caption, selected and readOnly keep their defaults of null and false.
	 */
	public ImageInfo(AppContext2 context,String name, String remoteURL, String filePath, String altPath,String remark, String order, String count,String note) {
		this.name = name;
		this.path = filePath;
		this.remoteUrl = remoteURL;
		this.altPath = altPath;
		this.remark = remark;		
		try {
			this.order = Integer.parseInt(order);
		}catch(Exception e) {
			this.order = 0;
		}
		// The resolver receives this.name, which was already assigned above, so the name must be
		// set before this line.
		this.filePath = PathResolver.resolveFilePath(context, filePath, altPath, this.name, true);
		try {
			this.count = Integer.parseInt(count);
		}catch(Exception e) {
			this.count = 0;
		}
	}
	
	public String getName() {
		return name;
	}
	public String getPath() {
		return path;
	}
	public String getAltPath() {
		return altPath;
	}
	public String getLabel(){
		return label;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getCaption() {
		return caption;
	}
	public void setCaption(String cap) {
		this.caption = cap;
	}
	public int getOrder() {
		return order;
	}
	/**
	 * Parses the same way as the constructors: unparsable text resets the order to 0 rather than
	 * keeping the old value.
	 */
	public void setOrder(String order) {
		try {
			this.order = Integer.parseInt(order);
		}catch(Exception e) {
			this.order = 0;
		}
	}
	/**
	 * Returns the same field as getOrder.
	 */
	public int getOrderValue(){
		return this.order;
	}
	public void setDescription(String des) {
		
	}
	/**
	 * A null path comes back as "", so callers can pass the result straight to new File without a
	 * null check.
	 */
	public String getFilePath() {
		if(filePath == null) {
			return "";
		}
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}
	
	public ImageIcon getIcon() {
		return this.icon;
	}

	public boolean isSelected() {
		return selected;
	}
	public int getCount() {
		return count;
	}
	public boolean isReadOnly() {
		return readOnly;
	}
	public String getRemoteUrl() {
		return this.remoteUrl;
	}
	public String getNote(){
		return this.note;
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Null fields show up as the text "null", because StringBuffer appends null references
		// that way.
		sb.append(name).append(" , ").append(remark).append(" , ").append(path).append(" , ").append(filePath).append(" , ").append(altPath).append(" , ").append(order).append(" , ").append(caption);
		return sb.toString();
	}
}
