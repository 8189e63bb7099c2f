package application.commandbars;

import emo.ebeans.EAction;
import emo.ebeans.EMenuItem;
import emo.ebeans.data.MenuItemData;
import emo.system.AppContext2;

/**
 * <code>EIOAction</code> 抽象了命令栏在执行时所需要的一般动作。
 *
 */
public abstract class EIOAction extends EAction {

	public EIOAction() {
	}

	private EIOAction(int start, int end) {
		super(start, end);
	}

	/**
	 * 处理当前动作。
	 * @param menuid 一个用来表示对应的菜单或控件的唯一的标识。
	 * @param remarkid 自定义标识符，可以它需要表现一个更为详细的标识内容。
	 * @param data 和当前动作有关联的菜单项对象。
	 * @param item 和当前动作有关联的菜单数据对象。
	 * @param options 被执行功能的限定选项。
	 * @param exectype 所分配的执行动作的执行方式。
	 */
	@Override
	public final void perform(int menuid, int remarkid, EMenuItem data, MenuItemData item, int options, int exectype) {
		// The MenuItemData argument is not passed on; performAction sees only the EMenuItem.
		performAction(menuid, remarkid, data, options, exectype);
	}

	/**
	 * 获取动作所对应的菜单条目的属性信息。
	 * @param key 用来选择需要获取的特定的数据信息。
	 * @param menuid 菜单条目标识。
	 * @param remarkid 一个补充性的条目标识。
	 * @return 获取指定操作动作的数据，返回一个空指针表示无法获取到数据。
	 */
	@Override
	protected Object getMenuData(int key, int menuid, int remarkid) {
		// Menu data comes back only for ids of 32512 and up, and only when office is an
		// AppContext2. key and remarkid are ignored.
		if (menuid>=32512&&office instanceof AppContext2) {
			return ((AppContext2)office).menus.getMenuData(menuid, 0);
		} return null;
	}

	/**
	 * 处理当前动作。
	 * @param menuid 一个用来表示对应的菜单或控件的唯一的标识。
	 * @param remarkid 自定义标识符，可以它需要表现一个更为详细的标识内容。
	 * @param data 和发送该命令的控件对象相对应的菜单项对象。
	 * @param options 被执行功能的限定选项。
	 * @param exectype 所分配的执行动作的执行方式。
	 */
	protected void performAction(int menuid, int remarkid, Object data, int options, int exectype) {
		// Ids 32512 to 32766 are rebased to start at 0, so 32520 becomes 8. 32767 and all other
		// ids pass unchanged.
		if (menuid>=32512&&menuid<32767) {performAccelerator(menuid-32512);}
		else {performAccelerator(menuid);}
	}

	/**
	 * 对一些快捷键进行了操作的处理，该操作不是用户实际上进行的，它隐式地处理了一个操作。
	 * @param menuid 操作的唯一标识。
	 */
	protected void performAccelerator(int menuid) {
		// Fires actionPerformed with a null event, so overriders must accept null.
		actionPerformed(null);
	}

	/**
	 * 给指定的操作动作添加一个用户自定义的数据。
	 * <br>这个数据信息可以包括用户自定义的提示信息，文本以及控件风格等等多详细信息。
	 * @param key 设置项的标识。
	 * @param first 如果设置项需要更多的标识符，那么使用该位字段进行指定。
	 * @param data 设置项的具体值。
	 */
	public final void setAttribute(int key, int first, Object data) {
		super.setProperty(key, first, data);
	}

	/**
	 * 获取一个用户自定义的操作动作的非标准信息，如提示信息，文本或菜单项风格等等多详细信息。
	 * @param key 你想进行获取的操作动作的属性项索引。
	 * @return 指定索引的对应的属性对应。
	 */
	public final Object getAttribute(int key) {return super.getProperty(key);}

	/**
	 * 设置指定的操作的选择状态。
	 * @param state 选择状态标识。
	 */
	public final void setSelectedState(boolean state) {super.setSelected(state);}

	/**
	 * 获取指定的操作的选择状态。
	 * @return 选择状态标识。
	 */
	public final boolean getSelectedState() {return super.isActionSelected();}

	/**
	 * 设置指定的操作动作的分组索引。
	 * @param index 标识。
	 */
	public final void setGroupIndex(int index) {super.setSelectedIndex(index);}

	/**
	 * 获取指定操作动作的索引值。
	 * @return 索引标识。
	 */
	public final int getGroupIndex() {return super.getSelectedIndex();}

	/**
	 * This stays null unless a subclass sets it, and until then getMenuData always returns null.
	 */
	protected Object office;
}
