package gui.system.bars;

import emo.system.AppContext2;

import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * 修改主窗口菜单的图标和快捷键。菜单项按菜单栏上的先后从 32512 起编号（同 PluginHost.getMenuData），
 * 命令栏（菜单）从 0 起编号。
 */
public class MenuCustomizer {
    private final AppContext2 app;

    private MenuCustomizer(AppContext2 app) {
        this.app = app;
    }

    public static MenuCustomizer getInstance(AppContext2 app) {
        return new MenuCustomizer(app == null ? AppContext2.getInstance(null) : app);
    }

    private List<JMenuItem> items() {
        List<JMenuItem> list = new ArrayList<JMenuItem>();
        JMenuBar bar = app.getMainFrame().getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            JMenu menu = bar.getMenu(i);
            for (int j = 0; j < menu.getItemCount(); j++) {
                list.add(menu.getItem(j));
            }
        }
        return list;
    }

    private static Icon icon(Object image) {
        return image instanceof Icon ? (Icon) image : image instanceof Image ? new ImageIcon((Image) image) : null;
    }

    /**
     * 从菜单项 id 起的 count 个菜单项换上图标 image（Icon 或 Image）。两个参数的高位是产品标记，不算在内。
     */
    public void replaceMenuIcon(int count, int id, Object owner, int flags, Object image) {
        List<JMenuItem> items = items();
        for (int i = (id & 0xffff) - 32512, n = 0; n < (count & 0xffff) && i >= 0 && i < items.size(); i++, n++) {
            if (items.get(i) != null) {
                items.get(i).setIcon(icon(image));
            }
        }
    }

    /**
     * 命令栏 id（菜单栏上的第 id 个菜单）换上图标 image；count 的位 0x2000 表示弹出菜单，低位不用。
     */
    public void replaceBarIcon(int count, int id, Object owner, int flags, Object image) {
        JMenuBar bar = app.getMainFrame().getJMenuBar();
        if (id >= 0 && id < bar.getMenuCount()) {
            bar.getMenu(id).setIcon(icon(image));
        }
    }

    /**
     * 给菜单项 command 设快捷键：键 key，修饰键 modifiers（KeyEvent 的屏蔽码）。
     * @param mask 适用的产品（位 0 文字，1 电子表格，2 演示文稿）
     */
    public void assignAccelerator(int mask, int command, int modifiers, int reserved, int key, int source, Object owner) {
        List<JMenuItem> items = items();
        int i = command - 32512;
        if (mask != 0 && i >= 0 && i < items.size() && items.get(i) != null) {
            items.get(i).setAccelerator(KeyStroke.getKeyStroke(key, modifiers));
        }
    }
}
