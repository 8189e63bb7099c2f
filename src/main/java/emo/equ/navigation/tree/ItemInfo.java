/*
 * Builds the manager's catalog model from navigation's subject list: subjects become child nodes
 * of the root for the tree, while material files stay in their subject's items list, outside the
 * tree. addItems numbers every subject and file from one running counter, so ItemMarker can find
 * either kind by id.
 */
package emo.equ.navigation.tree;

import emo.equ.navigation.NavigationData;
import emo.system.AppContext2;

import java.io.IOException;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * An item of the Sciedu catalog: root, subject (tree node, type 1) or a material file of a subject (type 2, in items;
 * checked means shown in navigation).
 */
public class ItemInfo extends DefaultMutableTreeNode {
    public final int id;
    public final int type;
    public String title, path;
    boolean checked;
    /** The subject's material files. */
    public final Vector<ItemInfo> items = new Vector<ItemInfo>();
    /** Name in the grid {{name, type}, path} (new items use the grid's array, by which the grid finds them). */
    Object[] name;

    public ItemInfo(AppContext2 app, ItemInfo parent, int type, boolean checked, int id, int level) {
        this.type = type;
        this.checked = checked;
        this.id = id;
        // Only subjects become tree children; files go into items, so the tree never shows them.
        if (parent != null && type == 1) {
            parent.add(this);
        } else if (parent != null) {
            parent.items.add(this);
        }
    }

    /**
     * Adds subjects given by navigation {name, material file paths[], shown[]}, numbering items from id; returns the
     * next number.
     */
    public int addItems(Object[] menuItems, int id) {
        for (Object o : menuItems) {
            Object[] subject = (Object[]) o;
            // Ids run across subjects and files; e.g. starting from 1, a subject with two files
            // takes 1, 2 and 3, the next subject gets 4, and the method returns the next free id.
            ItemInfo node = new ItemInfo(null, this, 1, false, id++, 1);
            node.title = (String) subject[0];
            node.setUserObject(node.title);
            String[] paths = (String[]) subject[1];
            for (int i = 0; i < paths.length; i++) {
                ItemInfo file = new ItemInfo(null, node, 2, ((boolean[]) subject[2])[i], id++, 2);
                file.path = paths[i];
                Object[] data = file.getData();
                // The title is the file's first line, or its file name when the file cannot be
                // read.
                file.title = data == null ? new java.io.File(paths[i]).getName() : (String) data[3];
            }
        }
        return id;
    }

    public Object[] getName() {
        // The array is made once and afterwards only updated, so its identity stays fixed for the
        // grid and for removeItems.
        if (name == null) {
            name = new Object[] {new Object[] {title, (short) type}, path};
        }
        ((Object[]) name[0])[0] = title;
        name[1] = path;
        return name;
    }

    public StringBuffer getBuffer() {
        // A null path gives the text null.
        return new StringBuffer(String.valueOf(path));
    }

    /** Data of the material file (see NavigationData), or null when unreadable. */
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
