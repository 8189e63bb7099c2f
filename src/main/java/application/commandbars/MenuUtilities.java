package application.commandbars;

import emo.ebeans.EMenuItem;
import emo.ebeans.data.MenuData;
import emo.ebeans.data.MenuItemData;
import emo.system.AppContext2;

import gui.system.bars.MenuCustomizer;

/**
 * <code>MenuUtilities</code> 提供一个工具集，快速地构建和修改一个菜单对象。
 *
 */
public class MenuUtilities {

	/**
	 * 修改在 Writer 中指定标识的菜单的图标。
	 * @param count 取代的同级菜单表查索引数量。
	 * @param id 取代的同级菜单表查索引。
	 * @param image 一个合法或称为 <code>ImageObject</code> 类型的对象。
	 */
	public static void modifyMenuIcon(int count, int id, Object image) {
		// Both count and id are ORed with the same prefix, so each must stay below 0x10000 or its
		// high bits merge into the prefix. For example, count 3 becomes 0xffd0003.
		getMAUtility().replaceMenuIcon(0xffd0000|count, 0xffd0000|id, null, 0, image);
	}


	/**
	 * 修改在Calc中指定标识的菜单的图标。
	 * @param count 取代的同级菜单表查索引数量。
	 * @param id 取代的同级菜单表查索引。
	 * @param image 一个合法或称为 <code>Object</code> 类型的对象。
	 */
	public static void modifyMenuIconForSS(int count, int id, Object image){
		getMAUtility().replaceMenuIcon(0xffe0000|count, 0xffe0000|id, null, 0, image);
	}

	/**
	 * 修改在Impress中指定标识的菜单的图标。
	 * @param count 取代的同级菜单表查索引数量。
	 * @param id 取代的同级菜单表查索引。
	 * @param image 一个合法或称为 <code>ImageObject</code> 类型的对象。
	 */
	public static void modifyMenuIconForPG(int count, int id, Object image){
		getMAUtility().replaceMenuIcon(0xffb0000|count, 0xffb0000|id, null, 0, image);
	}

	/**
	 * 修改指定标识的命令栏的图标。
	 * @param count 取代的命令栏的菜单表查索引数量。
	 * @param id 取代的命令栏的菜单表查索引。
	 * @param image 一个合法或称为 <code>ImageObject</code> 类型的对象。
	 */
	public static void modifyBarIcon(int count, int id, Object image) {
		getMAUtility().replaceBarIcon(count, id, null, 0, image);
	}

	/**
	 * 修改指定标识的动作和关联的资源操作项的图标。
	 * @param count 取代的动作命令栏的菜单表查索引数量。
	 * @param id 取代的动作命令栏的菜单表查索引。
	 * @param image 一个合法或称为 <code>ImageObject</code> 类型的对象。
	 */
	public static void modifyPopupMenuIcon(int count, int id, Object image) {
		// Only count gets bit 0x2000; id is passed unchanged, unlike the menu icon methods that
		// tag both.
		getMAUtility().replaceBarIcon(0x2000|count, id, null, 0, image);
	}

	/**
	 * 创建一个新的只能显示一个简单文本标签的客户端菜单。
	 * @param cap 菜单条目的标题。
	 * @param bulletin 已获取焦点时的描述文本内容。
	 * @param myact 由用户自定义的一个动作操作对象。
	 * @return 合法的一个控件。
	 */
	public static Object createButtonMenu(String cap, String bulletin, Object[] myact) {
		// With owner and command both -1 the id check always passes, so the cast never sees null.
		// bulletin is the caption at creation, and a non-null cap is then applied with key 0.
		MenuData array=(MenuData)createMenu(-1, -1, -1, 32776, bulletin, (char)0, myact);
		if (cap!=null) {array.modify(0, cap, (char)0);}
		return array;
	}

	/**
	 * 快速地指定一个快捷键的分配。
	 * @param owner 用来指定该快捷的持有资源，-1 表示全部，0：Writer，1：Calc，及 2：Impress。
	 * @param destcommand 快捷键对应的命令标识。
	 * @param flags 表示快捷键的标志位，它由 Shift，Ctrl，Alt键所组合时的 <code>KeyEvent</code> 的屏蔽码。
	 * @param specials1 表示快捷键组合中的除了 Shift，Ctrl，Alt键以外的作为一般用途的键的值，它对应于 <code>EEvent</code> 中的定义。
	 * @param srccommand 快捷键关联的另一个命令标识。
	 */
	public static void assignAccelerator(int owner, int destcommand, int flags, int specials1, int srccommand) {
		int m=0x1;
		int mask=0;
		// An owner of -1 sets bits 0 to 2 (mask 7), and 0, 1 or 2 sets only its own bit (1, 2 or
		// 4). Any other owner leaves mask 0, which is still passed on.
		switch (owner){
		case -1:mask=(m<<0)|(m<<1)|(m<<2);break;
		case 0:
		case 1:
		case 2:
			mask=(m<<owner);break;
		default:
		}
		getMAUtility().assignAccelerator(mask, destcommand, flags, 0, specials1, srccommand, null);
	}

	/**
	 * 修改 <code>EMenuItem</code> 所代表的菜单项的关联按钮的图标。
	 * @param data 合法的菜单项对象。
	 * @param icon 合法的自定义的图标。
	 */
	public static void modifyIcon(Object data, Object icon) {
		// Anything other than a MenuItemData, including null, is ignored without notice.
		if (data instanceof MenuItemData) {
			((MenuItemData)data).modify(0, icon, (char)0);
		}
	}

	/**
	 * 修改 <code>EMenuItem</code> 所代表的菜单项被选定的动作。
	 * @param data 合法的菜单项对象。
	 * @param act 合法的自定义动作。
	 */
	public static void modifyAction(Object data, Object act) {
		if (data instanceof MenuItemData) {
			((MenuItemData)data).modify(1, act, (char)0);
		}
	}

	/**
	 * 快速地创建一个新的菜单条目。
	 * @param index 菜单条目的标识。
	 * @param owner 菜单条目是隶属于一个菜单数据结构的索引，-1 为系统不会进行有效的检查。
	 * @param destcommand 菜单条目需要关联到的命令，-1 为系统不会进行有效的检查。
	 * @param flags 菜单属性。
	 * @param cap 菜单条目的标题内容。
	 * @param group 菜单条组结的分组编号。
	 * @param srccommand 菜单条目关联的数据。
	 * @return 一个合法的菜单条目对象。
	 */
	public static Object createMenu(int index, int owner, int destcommand, int flags, String cap, char group, Object srccommand) {
		// Returns null when either id is outside its allowed range, so callers must check before
		// casting.
		if (getCustomID(owner, destcommand)) {
			int command=destcommand;
			int parent=owner;
			if (parent!=-1) {parent=owner;}
			if (destcommand!=-1&&destcommand!=0x7fff&&flags!=12) {command=destcommand;}
			MenuData menu=MenuData.create(parent, command, flags, cap, group, 0, srccommand);
			menu.setID(index);
			return menu;
		} return null;
	}

	/**
	 * 快速地创建一个新的菜单条目。
	 * @param index 菜单条目的标识。
	 * @param owner 菜单条目是隶属于一个菜单数据结构的索引，-1 为系统不会进行有效的检查。
	 * @param destcommand 菜单条目需要关联到的命令。
	 * @param flags 菜单属性。
	 * @param cap 菜单条目的标题内容。
	 * @param srccommand 菜单条目关联的数据。
	 * @return 一个合法的菜单条目对象。
	 */
	public static Object createMenu(int index, int owner, int destcommand, int flags, String cap, Object srccommand) {
		return createMenu(index, owner, destcommand, flags, cap, (char)0, srccommand);
	}

	/**
	 * 快速地创建一个新的菜单条目。
	 * @param index 菜单条目的标识。
	 * @param owner 菜单条目是隶属于一个菜单数据结构的索引，-1 为系统不会进行有效的检查。
	 * @param destcommand 菜单条目需要关联到的命令。
	 * @param flags 菜单属性。
	 * @param cap 菜单条目的标题内容。
	 * @return 一个合法的菜单条目对象。
	 */
	public static Object createMenu(int index, int owner, int destcommand, int flags, String cap) {
		return createMenu(index, owner, destcommand, flags, cap, (char)0, null);
	}

	/**
	 * 快速地创建一个新的菜单条目。
	 * @param destcommand 菜单条目的标识。
	 * @param srccommand 菜单条目关联的数据。
	 * @return 一个合法的菜单条目对象。
	 */
	public static Object createMenu(int destcommand, int flags, String cap, char group, Object srccommand) {
		// Here destcommand becomes the entry's id, while owner and command are both -1.
		return createMenu(destcommand, -1, -1, flags, cap, group, srccommand);
	}

	/**
	 * 快速地创建一个新的菜单条目。
	 * @param destcommand 菜单条目的标识。
	 * @param srccommand 菜单条目关联的数据。
	 * @return 一个合法的菜单条目对象。
	 */
	public static Object createMenu(int destcommand, int flags, String cap, Object srccommand) {
		return createMenu(destcommand, flags, cap, (char)0, srccommand);
	}

	/**
	 * 快速地创建一个新的菜单项。
	 * @param index 该项的标识。
	 * @param owner 对应同级菜单或指定菜单，如果该值为 -1 则不进行检查。
	 * @param destcommand 菜单项关联的命令。
	 * @param type 当前菜单项的类型标识，若有多个值则取或算法。
	 * @param cap 菜单项的标题内容。
	 * @param grouptag 一个组的索引。
	 * @param options 操作时用户通过鼠标操作或键盘操作进行执行操作时的修饰标志。
	 * @return 一个菜单项的数据模型。
	 */
	public static Object createMenuItem(int index, int owner, int destcommand, int type, String cap, int grouptag, char options) {
		if (getCustomID(owner, destcommand)) {
			int command=destcommand;
			int parent=owner;
			if (parent!=-1) {parent=owner;}
			if (destcommand!=-1) {command=destcommand;}
			// grouptag fills the high byte and options the low byte, so grouptag 2 with options 5
			// gives 0x0205. The sum is cut to 16 bits, so a grouptag over 255 loses bits and an
			// options value over 255 carries into the group byte.
			MenuItemData item=MenuItemData.create(parent, command, type, cap, (char)((grouptag<<8)+options), 0);
			item.setID(index);
			return item;
		} return null;
	}

	/**
	 * 快速地创建一个新的菜单项。
	 * @param index 该项的标识。
	 * @param owner 对应同级菜单或指定菜单，如果该值为 -1 则不进行检查。
	 * @param destcommand 菜单项关联的命令。
	 * @param type 当前菜单项的类型标识，若有多个值则取或算法。
	 * @param cap 菜单项的标题内容。
	 * @param grouptag 一个组的索引。
	 * @return 一个菜单项的数据模型。
	 */
	public static Object createMenuItem(int index, int owner, int destcommand, int type, String cap, int grouptag) {
		return createMenuItem(index, owner, destcommand, type, cap, grouptag, (char)0);
	}

	/**
	 * 快速地创建一个新的菜单项。
	 * @param cap 菜单项的文本内容。
	 * @param ctrlid 一个用来象征快捷键的唯一标识。
	 * @return 合法的一个项模型。
	 */
	public static Object createMenuItem(String cap, char ctrlid) {
		// ctrlid lands in the low byte with a group of 0.
		return createMenuItem(-1, -1, -1, 0, cap, 0, ctrlid);
	}

	/**
	 * 快速地创建一个新的菜单项。
	 * @param cap 菜单项的文本内容。
	 * @return 合法的一个项模型，它通常是一个只包含有标题的一个菜单项，但是无图标和快捷键等其它非标准的属性。
	 */
	public static Object createMenuItem(String cap) {
		return createMenuItem(-1, -1, -1, 0, cap, 0, (char)0);
	}

	/**
	 * 快速地创建一个新的菜单项。
	 * @param cap 菜单项的文本内容。
	 * @return 合法的一个项模型。
	 */
	public static Object createMenuItem(int key, int type, int destcommand, int owner, String cap, char ctrlid) {
		return createMenuItem(key, owner, destcommand, type, cap, 0, ctrlid);
	}

	/**
	 * 快速地创建一个新的菜单项。
	 * @param cap 菜单项的文本内容。
	 * @return 合法的一个项模型，它通常是一个只包含有标题的一个菜单项，但是无快捷键等其它非标准的属性。
	 */
	public static Object createMenuItem(int key, int type, int destcommand, int flags, String cap) {
		return createMenuItem(key, -1, destcommand, type|flags, cap, 0, (char)0);
	}

	/**
	 * 获取菜单条目的非公开属性信息。
	 * @param object 合法的菜单条目的引用。
	 * @param varid 查询的非公开属性标识的字段索引。
	 * @return 所查询到的对象。
	 */
	public static Object getMenuAttribute(Object object, int varid) {
		Object value=null;
		if (object instanceof EMenuItem) {
			value=((EMenuItem)object).getProperty(varid);
		} return value;
	}

	/**
	 * 获取菜单项的一个显示顺序。
	 * @param menu 菜单项的索引对象。
	 * @return 合法的一个对象。
	 */
	public static Object getMenuOrder(Object menu) {
		int id=0;
		if (menu instanceof EMenuItem) {
			id=((EMenuItem)menu).order;
			// Orders 32512 to 32766 are rebased to start at 0, so 32515 gives 3. 32767 and all
			// other orders pass unchanged. A non-EMenuItem gives 0, boxed as an Integer.
			id=id>=32512&&id<32767?id-32512:id;
		} return id;
	}

	/**
	 * 获取一个关于菜单项数据的唯一标识。
	 * @param data 合法的菜单项。
	 * @return 合法的一个标识。
	 */
	public static Object getMenuID(Object data) {
		if (data instanceof EMenuItem) {
			// Returns null for anything that is not an EMenuItem.
			return new Integer(((EMenuItem)data).menuData.id);
		} return null;
	}

	// 标识须为 -1 或处于自定义范围 32512～32766 之内，第二个标识另允许为 32767
	private static boolean getCustomID(int increment, int count) {
		// 0x7f00 is 32512 and 0x7ffe is 32766, and both bounds are inclusive.
		if (increment != -1 && (increment > 0x7ffe || increment < 0x7f00) || count != -1 && (count > 0x7ffe || count
				< 0x7f00) && count != 32767) {
			return false;
		}

		return true;
	}

	private static MenuCustomizer getMAUtility(){
		// Looks up the customizer for AppContext2.current on every call, so the result follows
		// whichever context is current.
		return MenuCustomizer.getInstance(AppContext2.current);
	}
}
