/*
 * Holds display data for one plugin. getIcon loads the icon on first use from a file under the
 * configured directory, falls back to a stock icon when no usable path is given, and scales the
 * result to a 50-pixel square.
 */
package app.plugin;

import emo.system.IconLoader;

import java.awt.Image;
import java.io.File;

import javax.swing.ImageIcon;

import y8.plugin.config.PluginConstants;

public class PluginEntry {
	/**
	 * Width and height in pixels applied to every icon that getIcon returns.
	 */
	private static final int ICON_SIZE = 50;
	private int pluginId;
	private String pluginName;
	private String fileName;
	private byte kind;
	private byte state;
	private Long  fileSize;
	private String description;
	private ImageIcon icon;
	private String iconPath;

	public int getPluginId() {
		return pluginId;
	}
	public void setPluginId(int pluginId) {
		this.pluginId = pluginId;
	}
	public String getPluginName() {
		return pluginName;
	}
	public void setPluginName(String pluginName) {
		this.pluginName = pluginName;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public byte getKind() {
		return kind;
	}
	public void setKind(byte kind) {
		this.kind = kind;
	}
	public byte getState() {
		return state;
	}
	public void setState(byte state) {
		this.state = state;
	}
	public Long getFileSize() {
		return fileSize;
	}
	public void setFileSize(Long fileSize) {
		this.fileSize = fileSize;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public ImageIcon getIcon() {
		// Loading only happens while icon is null, so an icon given through setIcon skips the file
		// lookup but is still scaled below.
		if (icon == null){
			if (iconPath != null && !"".equals(iconPath)){
				// iconPath is appended directly to COMMENTS_DIR, with no separator inserted
				// between them.
				String imgPath = PluginConstants.COMMENTS_DIR.concat(iconPath);		
				File imgFile = new File(imgPath);
				if (imgFile.exists()){
					icon = new ImageIcon(imgPath);
				}else{
					// A path naming no existing file gets the same stock icon as an empty or null
					// path.
					icon = IconLoader.getIcon(26);		
				}
			}else{
				icon = IconLoader.getIcon(26);					
			}
		}
		// Each call stores the scaled copy back into icon, so a later call scales that copy again
		// rather than the image first loaded.
		Image image = icon.getImage().getScaledInstance(ICON_SIZE, ICON_SIZE, Image.SCALE_SMOOTH);
		icon = new ImageIcon(image);
		return icon;
	}
	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}
	public String getIconPath() {
		return iconPath;
	}
	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}



}
