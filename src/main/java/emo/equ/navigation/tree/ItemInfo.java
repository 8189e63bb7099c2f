package emo.equ.navigation.tree;

import emo.equ.navigation.NavigationData;
import emo.system.AppContext2;

import java.io.IOException;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 科教目录的一项：根、科目（目录树中的结点，type 1）或科目中的素材文件（type 2，在 items 中，checked 为在导航中显示）。
 */
public class ItemInfo extends DefaultMutableTreeNode {
    public final int id;
    public final int type;
    public String title, path;
    boolean checked;
    /** 科目中的素材文件。 */
    public final Vector<ItemInfo> items = new Vector<ItemInfo>();
    /** 网格中的名称 {{名称, 类型}, 路径}（新建的项用网格给的数组，网格按它找到新项）。 */
    Object[] name;

    public ItemInfo(AppContext2 app, ItemInfo parent, int type, boolean checked, int id, int level) {
        this.type = type;
        this.checked = checked;
        this.id = id;
        if (parent != null && type == 1) {
            parent.add(this);
        } else if (parent != null) {
            parent.items.add(this);
        }
    }

    /** 加入导航给出的科目 {名称, 素材文件路径[], 是否显示[]}，各项从 id 起编号，返回下一个编号。 */
    public int addItems(Object[] menuItems, int id) {
        for (Object o : menuItems) {
            Object[] subject = (Object[]) o;
            ItemInfo node = new ItemInfo(null, this, 1, false, id++, 1);
            node.title = (String) subject[0];
            node.setUserObject(node.title);
            String[] paths = (String[]) subject[1];
            for (int i = 0; i < paths.length; i++) {
                ItemInfo file = new ItemInfo(null, node, 2, ((boolean[]) subject[2])[i], id++, 2);
                file.path = paths[i];
                Object[] data = file.getData();
                file.title = data == null ? new java.io.File(paths[i]).getName() : (String) data[3];
            }
        }
        return id;
    }

    public Object[] getName() {
        if (name == null) {
            name = new Object[] {new Object[] {title, (short) type}, path};
        }
        ((Object[]) name[0])[0] = title;
        name[1] = path;
        return name;
    }

    public StringBuffer getBuffer() {
        return new StringBuffer(String.valueOf(path));
    }

    /** 素材文件的数据（见 NavigationData），读不到时为 null。 */
    public Object[] getData() {
        try {
            return NavigationData.readData(path, 0);
        } catch (IOException e) {
            return null;
        }
    }

    public boolean isChecked() {
        return checked;
    }
}
