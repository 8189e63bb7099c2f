package emo.ebeans.taskpane;

import java.awt.Component;

/**
 * ETPList 的单元绘制者：给出每一项的绘制组件、提示和右键菜单。
 */
public interface ICellRenderer {
    /**
     * 绘制 value 所用的组件。
     * @param index 项在组中的序号
     */
    Component getCellRenderer(Component list, Object value, int index, boolean selected, boolean hasFocus);

    /** 鼠标停在项上时的提示，null 为没有。 */
    Object getCellToolTip(Component list, Object value, int index);

    /** 项上是否有右键菜单。 */
    boolean hasPopupMenu(Component list, Object value, int index);

    /** 项的右键菜单项。 */
    Component[] getPopupMenus(Component list, Object value, int index);
}
