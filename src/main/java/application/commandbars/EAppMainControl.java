package application.commandbars;

import emo.ebeans.data.PluginUtility;
import emo.system.AppInfoProvider;
import emo.system.AppContext2;

import javax.swing.Action;

/**
 * <p>用来实现有关系统级的操作功能。</p>
 *
 */
public abstract class EAppMainControl implements AppInfoProvider {

	protected EAppMainControl() {
	}

	/**
	 * 构建一个数据交换处理者，以建立与产品系统的通信。
	 * @param office 要在相互通信的组件或文档。
	 */
	protected EAppMainControl(Object office) {
		this.office = office;
	}

	/**
	 * 查询系统的私有数据结构。
	 * @param varid 指定要返回的数据的标识符。
	 * @param varptr 提供查询操作所需要的辅助参数。
	 * @return 根据针对特定的信息标识符（<code>varid</code>）而产生的一个对象。
	 */
	public final Object queryAppInfo(int varid, Object varptr) {
		// The low 16 bits, sign-extended, become the id and the higher bits become the flags. So
		// 0x00030005 gives id 5 and flags 3, and a low half of 0x8001 gives id -32767.
		return getAppInfo((short)varid, varid>>16, varptr);
	}

	/**
	 * 获取系统的信息。
	 * @param varid 指定要返回的信息类型。
	 * @param flags 提供控制操作的标志。
	 * @param varptr 提供查询操作可能的所需要的其它参数。
	 * @return 根据特定的信息类型而获取到的。
	 */
	protected Object getAppInfo(int varid, int flags, Object varptr) {return null;}

	/**
	 * 查询一个影射到指定控件标识的动作。
	 * @param ctrlid 标识特定的控件的字符串。
	 * @return 映射到指定标识的动作。
	 */
	public Action getAction(String ctrlid) {
		if (ctrlid!=null) {
			Object plugin=getPluginIndex();
			if (plugin!=null) {
				Object act=PluginUtility.getPluginInfo(office, 1, plugin, null, ctrlid);
				if (act instanceof Action) {return (Action)act;}
			}
		} return null;
	}

	/**
	 * 查询一个影射到指定控件标识的命令栏进行具体布局的一个唯一标识。
	 * @param ctrlid 映射命令栏标识符。
	 * @return 对应命令栏的指定标识。
	 */
	public int getBarID(String ctrlid) {
		if (ctrlid!=null) {
			Object barid=getPluginID();
			if (barid!=null) {return ((AppContext2)office).commandBars.findBarID(barid, null, ctrlid, 0);}
		} return -1;
	}

	/**
	 * 查询一个影射到指定控件标识的任务窗格的一个唯一标识。
	 * @param ctrlid 映射详情栏标识符。
	 * @return 对应任务窗格的指定标识。
	 */
	public int getTaskPanelID(String ctrlid) {
		if (ctrlid!=null) {
			Object plugin=getPluginIndex();
			if (plugin!=null) {return ((AppContext2)office).getTaskPaneManager().findPanelID(plugin, 1, ctrlid);}
		} return -1;
	}

	/**
	 * 获取一个用户自定义的资源标识，它将用于生成 <code>Action</code> 操作过程之中用来获取另外的资源数据。
	 * @return 当前范围内的自定义 <code>Action</code> 操作资源标识。
	 */
	public Object getPluginID() {
		// Only a non-null result is cached; a null result is looked up again on the next call.
		if (pluginID!=null) {return pluginID;}
		Object plugin=getPluginIndex();
		if (plugin!=null) {
			pluginID=PluginUtility.getPluginInfo(office, 3, plugin, null, null);
			return pluginID;
		} return null;
	}

	// 在插件列表中查找自身的位置；找不到时以 this 作为标记，避免再次查找
	private Object getPluginIndex() {
		// A value of this marks an earlier failed search, so later calls return null at once. A
		// found index is never refreshed.
		if (pluginIndex==this) {return null;}
		else if (pluginIndex!=null) {return pluginIndex;}
		else if (office instanceof AppContext2) {
			Object o=((AppContext2)office).getPluginRegistry().plugins;
			// Returns before setting the marker, so the next call searches again.
			if (!(o instanceof Object[])) {return null;}
			Object[] array=(Object[])o;
			int i=array.length;
			// Scans from the end, so if this object is listed twice the higher index wins.
			while (i-->0) {
				if (array[i]==this) {
					pluginIndex=Integer.valueOf(i);
					return pluginIndex;
				}
			}
		}

		if (pluginIndex==null) {pluginIndex=this;} return null;
	}

	protected Object office;
	private Object pluginIndex;
	private Object pluginID;
}
