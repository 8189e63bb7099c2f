package emo.ebeans;

import javax.swing.MenuSelectionManager;

/**
 * 菜单选择路径的工具方法。
 */
public class EMenuSelectionManager {
    /**
     * 关闭当前打开的全部菜单。
     */
    public static void clearPath() {
        MenuSelectionManager.defaultManager().clearSelectedPath();
    }
}
