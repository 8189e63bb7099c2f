package emo.ebeans.taskpane;

import javax.swing.ImageIcon;

import emo.ebeans.EButtonMenu;

/**
 * 任务窗格中的图标菜单按钮：单击时弹出菜单。
 */
public class ETPMenu extends EButtonMenu {
    /**
     * @param id 命令序号
     * @param type 低 16 位为按钮宽度，0 时取首选宽度
     * @param flag 标志位，含 SHOW_ICON 时显示图标
     */
    public ETPMenu(ImageIcon icon, int id, int type, int flag) {
        super(null, icon, id, type, flag);
        setFocusPainted(false);
    }
}
