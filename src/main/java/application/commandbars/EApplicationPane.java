/*
 * Turns each Pluggable callback into a pane hook: packed identifiers are split into a signed low
 * 16-bit id and high-bit flags, and unselect() answers canUnselect.
 */
package application.commandbars;

import emo.system.Pluggable;

public abstract class EApplicationPane implements Pluggable {

	// 实现 Pluggable 接口
	public boolean canUnselect() {
		return unselect();
	}

	// 实现 Pluggable 接口
	public void dispatchStatus(int varid, Object status) {
		// For example, 0x00030005 gives id 5 and flags 3, while a low half of 0xFFFF arrives as id
		// -1.
		statusChanged((short)varid, varid>>16, status);
	}

	// 实现 Pluggable 接口
	public Object queryAppInfo(int varid, Object varptr) {
		return getAppInfo((short)varid, varid>>16, varptr);
	}

	/**
	 * 向定义者发出反取消当前编辑内容的选定的一个请求。
	 * @return 返回真表示允许取消自身对内容的选定，假为不允许。
	 */
	protected boolean unselect() {	
		return true;
	}

	protected abstract void statusChanged(int deviceid, int flags, Object status);

	protected abstract Object getAppInfo(int varid, int flags, Object varptr);
}
