package app.plugin;

import java.io.Serializable;

public class LocalPluginsSimpleInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int pluginId;        //插件ID
	private String fileName;    //文件名（已重命名，后含有版本号）
	private long downloadDate;    //下载时间
	private int useCount;        //启动次数
	private long latestUseDate;    //最后一次启动时间

	/**
	 * The download time and the last-use time both start at creation time, and the use count
	 * starts at 0.
	 */
	public LocalPluginsSimpleInfo(AppInfo info){
		this.pluginId = info.getPluginId();
		this.fileName = info.getFileName();
		this.downloadDate = System.currentTimeMillis();
		this.useCount = 0;
		this.latestUseDate = System.currentTimeMillis();
	}

	/**
	 * Returns the text between the last underscore and ".jar", so "viewer_1.2.jar" gives "1.2".
	 * Returns null when there is no underscore after index 0, or no ".jar" after it.
	 */
	public String getPluginVersion(){
		int last = fileName.lastIndexOf('_');
		int dot = fileName.lastIndexOf(".jar");
		if (last > 0 && dot > last){
			return fileName.substring(last+1, dot);	  
		}
		return null;
	}

	public int getPluginId() {
		return pluginId;
	}
	public void setPluginId(int pluginId) {
		this.pluginId = pluginId;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public long getDownloadDate() {
		return downloadDate;
	}
	public void setDownloadDate(long downloadDate) {
		this.downloadDate = downloadDate;
	}
	public int getUseCount() {
		return useCount;
	}
	public void setUseCount(int useCount) {
		this.useCount = useCount;
	}


	public long getLatestUseDate() {
		return latestUseDate;
	}
	public void setLatestUseDate(long latestUseDate) {
		this.latestUseDate = latestUseDate;
	}

}
