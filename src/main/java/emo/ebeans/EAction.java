package emo.ebeans;

import java.awt.event.ActionEvent;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;

import emo.ebeans.data.MenuItemData;

/**
 * 菜单命令的动作。菜单项把它当作动作监听器；单击菜单项时 actionPerformed 调用 perform，
 * 子类覆盖 perform 执行命令。还保存命令的属性、选中状态和分组序号。
 */
public class EAction extends AbstractAction {
    /** 处理的命令序号范围 [start, end]。 */
    protected int start;

    protected int end;

    private final HashMap<Integer, Object> properties = new HashMap<Integer, Object>();

    private int selectedIndex = -1;

    public EAction() {
    }

    /**
     * @param start 处理的第一个命令序号
     * @param end 处理的最后一个命令序号
     */
    public EAction(int start, int end) {
        this.start = start;
        this.end = end;
    }

    /**
     * 执行命令。默认不做任何事，由子类覆盖。
     * @param menuid 菜单或控件的标识
     * @param remarkid 补充标识
     * @param data 发出命令的菜单项，可为 null
     * @param item 菜单项的数据，可为 null
     * @param options 限定选项
     * @param exectype 执行方式
     */
    public void perform(int menuid, int remarkid, EMenuItem data, MenuItemData item, int options, int exectype) {
    }

    /**
     * 菜单项发来的动作转给 perform，命令序号取菜单项的 order。
     * 事件的动作命令（如颜色面板的 "#RRGGBB"）先记为 Action.ACTION_COMMAND_KEY 的值。
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e == null ? null : e.getSource();
        putValue(Action.ACTION_COMMAND_KEY, e == null ? null : e.getActionCommand());
        if (source instanceof EMenuItem) {
            EMenuItem item = (EMenuItem) source;
            perform(item.order, 0, item, item.menuData, e.getModifiers(), 0);
        } else {
            perform(start, 0, null, null, e == null ? 0 : e.getModifiers(), 0);
        }
    }

    /**
     * 返回菜单数据，默认没有。
     * @param key 数据项
     * @param menuid 菜单标识
     * @param remarkid 补充标识
     */
    protected Object getMenuData(int key, int menuid, int remarkid) {
        return null;
    }

    /**
     * 设置属性（提示、文字、样式等）。
     * @param key 属性项
     * @param first 附加标识，不为 0 时与 key 组成属性项（高 16 位为 first）
     */
    public void setProperty(int key, int first, Object data) {
        properties.put(first << 16 | key, data);
    }

    /**
     * 返回属性；没有设置过时取菜单数据。
     */
    public Object getProperty(int key) {
        Object value = properties.get(key);
        return value != null ? value : getMenuData(key, start, 0);
    }

    /**
     * 设置选中状态，绑定此动作的开关按钮随之改变。
     */
    public void setSelected(boolean selected) {
        putValue(Action.SELECTED_KEY, selected);
    }

    public boolean isActionSelected() {
        return Boolean.TRUE.equals(getValue(Action.SELECTED_KEY));
    }

    /**
     * 设置分组序号（同组命令中选中的一项）。
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
