package emo.system.backstage;

import java.util.Date;

import javax.swing.Icon;

/**
 * 列表选项信息：名称、图标、大小、修改时间等。
 */
public class TemplateItem {

	private String name;

	private Icon icon;

	private Object value;

	private long size;

	private Date date;

	private boolean flag;

	private boolean enabled;

	private String description;

	private String url;

	private String path;

	/**
	 * 构造函数
	 * @param value 用于 toString 的值对象
	 * @param icon 图标，可以为 null
	 * @param name 文件名
	 * @param url 地址
	 * @param size 文件长度
	 * @param lastModified 文件最后一次修改时间
	 * @param enabled true - 启用，false - 禁用
	 * @param flag 标志
	 * @param path 路径
	 */
	public TemplateItem(Object value, Icon icon, String name, String url, long size, Date lastModified, boolean enabled, boolean flag, String path) {
		// Only toString reads value, so the list text comes from value, not from name, and value
		// must not be null.
		this.value = value;
		this.icon = icon;
		this.name = name;
		this.size = size;
		// The Date is kept by reference, so later changes to the caller's Date show through
		// getDate.
		this.date = lastModified;
		this.enabled = enabled;
		this.flag = flag;

		this.url = url;
		this.path = path;

	}

	/**
	 * 获取文件名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置文件名称
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 获得文件图标。
	 */
	public Icon getIcon() {
		return icon;
	}

	/**
	 * 设置文件图标
	 */
	public void setIcon(Icon icon) {
		this.icon = icon;
	}

	/**
	 * 获得文件大小
	 */
	public long getSize() {
		return size;
	}

	/**
	 * 获得文件最后修改时间。
	 */
	public Date getDate() {
		return date;
	}

	/**
	 * 获得标志。
	 */
	public boolean isFlag() {
		return flag;
	}

	/**
	 * 返回值对象的字符串形式。
	 */	
	@Override
	public String toString() {
		// Throws NullPointerException when the item was built with a null value.
		return value.toString();
	}

	/**
	 * 获得扩展信息
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * 是否已启用
	 */
	public boolean isEnabled() {
		return enabled;

	}
	
	public String getUrl() {
		return url;
	}

	public String getPath() {
		return path;
	}

}
