/*
 * Displays and edits the manager's catalog as a tree of subjects, while the grid works on the
 * selected subject's files through getItems and the id-based methods. Each edit goes straight into
 * the ItemInfo model and is also recorded in changes by changed, which marks the manager dirty and
 * refreshes it. applyChanges turns the model back into navigation's catalog format, as read by
 * BasePanel.getMenuItems, and clears changes. New material files are written at once by
 * updateNode; catalog changes reach disk only through applyChanges.
 */
package emo.equ.navigation.tree;

import emo.equ.navigation.NavigationData;
import emo.equ.navigation.material.DialogCallback;
import emo.system.AppContext2;
import emo.system.MessageBox;

import java.io.File;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Catalog tree of the Sciedu manager: lists subjects; the selected subject's material files are in the manager's grid.
 * Subjects can be renamed in place (not empty, not equal to another subject). Changes are kept in changes (item id ->
 * new shown flag Boolean, new name String, new position Integer or "删除"), applyChanges hands the whole catalog to
 * navigation to save.
 */
public class ItemMarker extends JTree {
    /**
     * One entry per item id, a later change replacing an earlier one; e.g. a rename followed by a
     * delete leaves only 删除.
     */
    public Hashtable changes = new Hashtable();
    private final ItemInfo root;
    private int nextId;
    private DialogCallback callback;

    public ItemMarker(AppContext2 app, ItemInfo root, int nextId, DialogCallback callback) {
        // The cast picks JTree's TreeModel constructor among its overloads; the real model is set
        // below.
        super((javax.swing.tree.TreeModel) null);
        this.root = root;
        this.nextId = nextId;
        this.callback = callback;
        setModel(new DefaultTreeModel(root) {
            @Override
            public void valueForPathChanged(TreePath path, Object value) {
                ItemInfo node = (ItemInfo) path.getLastPathComponent();
                // The trimmed name must be non-empty and differ from every other subject title;
                // otherwise a message shows and the node keeps its title.
                String name = value.toString().trim();
                for (int i = 0; i < root.getChildCount(); i++) {
                    if (name.isEmpty() || root.getChildAt(i) != node && name.equals(((ItemInfo) root.getChildAt(i)).title)) {
                        MessageBox.show("w10509");
                        return;
                    }
                }
                node.title = name;
                // The trimmed name, not the typed one, becomes the node's user object.
                super.valueForPathChanged(path, name);
                changed(node.id, name);
            }
        });
        setRootVisible(false);
        setShowsRootHandles(true);
        setEditable(true);
        // Mode 1 is TreeSelectionModel.SINGLE_TREE_SELECTION, so only one subject is selected at a
        // time.
        getSelectionModel().setSelectionMode(1);
        // Reads the field, so a callback set later through setCallback receives the events.
        addTreeSelectionListener(e -> this.callback.refresh());
    }

    void changed(int id, Object what) {
        changes.put(id, what);
        callback.markDirty();
        callback.refresh();
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    public void nodeChanged(ItemInfo node, int flags) {
        ((DefaultTreeModel) getModel()).nodeStructureChanged(node);
    }

    /** Selects the first subject. */
    public void initialize() {
        if (root.getChildCount() > 0) {
            setSelectionRow(0);
        }
    }

    @Override
    public boolean isPathEditable(TreePath path) {
        // With the root hidden, a path of two means a subject; only subjects can be renamed in the
        // tree.
        return path.getPathCount() == 2;
    }

    @Override
    public void startEditingAtPath(TreePath path) {
        super.startEditingAtPath(path);
        // Tells the manager 1 when editing started and 0 when it did not.
        callback.setEditState(isEditing() ? 1 : 0);
    }

    public void stopEditing(int how) {
        stopEditing();
    }

    private ItemInfo subject() {
        TreePath p = getSelectionPath();
        return p == null ? null : (ItemInfo) p.getLastPathComponent();
    }

    /** The subject or material file with the given id. */
    private ItemInfo find(int id) {
        // Checks each subject and then its files, since both share one id space.
        for (int i = 0; i < root.getChildCount(); i++) {
            ItemInfo s = (ItemInfo) root.getChildAt(i);
            if (s.id == id) {
                return s;
            }
            for (ItemInfo f : s.items) {
                if (f.id == id) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Titles {name, note} of the selected subject, or null when none is selected. */
    public String[] getNodeNames() {
        ItemInfo s = subject();
        return s == null ? null : new String[] {s.title, s.title + "（" + s.items.size() + " 个" + NavigationData.nameOf(2) + "）"};
    }

    public int getSelectedIndex() {
        ItemInfo s = subject();
        return s == null ? -1 : s.id;
    }

    public List<ItemInfo> getItems() {
        ItemInfo s = subject();
        // With no selection a new empty list is returned, so changes made to it are lost.
        return s == null ? new java.util.Vector<ItemInfo>() : s.items;
    }

    /** Removes from subject id the material files named in names (files no longer exist). */
    public void removeItems(int id, Object[] names) {
        for (Object name : names) {
            for (ItemInfo f : find(id).items) {
                // Matches by identity with the grid's name array, which getName keeps stable; only
                // the first match for each name is removed.
                if (f.getName() == name) {
                    find(id).items.remove(f);
                    // Recorded without marking the manager dirty, unlike changed.
                    changes.put(f.id, "删除");
                    break;
                }
            }
        }
        callback.refresh();
    }

    /** Deletes material file id. */
    public void performAction(int id) {
        ItemInfo f = find(id);
        // Only the catalog entry is removed; the file on disk is not touched here.
        findSubject(f).items.remove(f);
        changed(id, "删除");
    }

    private ItemInfo findSubject(ItemInfo f) {
        for (int i = 0; i < root.getChildCount(); i++) {
            if (((ItemInfo) root.getChildAt(i)).items.contains(f)) {
                return (ItemInfo) root.getChildAt(i);
            }
        }
        return null;
    }

    /** Renames material file id to name; returns the name stored in the file. */
    public Object createNode(String name, int id) {
        find(id).title = name;
        changed(id, name);
        return name;
    }

    /** Creates a material file in subject id (the grid's name array item becomes its name). */
    public void updateNode(int id, Object[] item) {
        ItemInfo f = new ItemInfo(null, find(id), 2, true, nextId++, 2);
        // Picks a free name: e.g. id 7 with material7.ees taken gives material7_1.ees, then _2 and
        // so on.
        File file = new File(NavigationData.home(), "material" + f.id + ".ees");
        for (int i = 1; file.exists(); i++) {
            file = new File(NavigationData.home(), "material" + f.id + "_" + i + ".ees");
        }
        f.path = file.getPath();
        f.title = "新建" + NavigationData.nameOf(2);
        // Using the grid's array lets the grid find the new row by identity.
        f.name = item;
        // An empty material file is written at once, with the default title as its name and an
        // empty note.
        NavigationData.writeData(f.path, new Object[] {null, f.path, null, f.title, null, null, "", new int[0], new Object[0], new Object[0], new Object[0], null});
        changed(f.id, f.title);
    }

    /** Moves material file from to position to in subject id. */
    public void moveNode(int id, int from, int to) {
        List<ItemInfo> items = find(id).items;
        ItemInfo f = items.remove(from);
        // to counts after the removal; e.g. A, B, C moved from 0 to 2 gives B, C, A.
        items.add(to, f);
        changed(f.id, to);
    }

    public void setNodeFlag(int id, boolean checked) {
        find(id).checked = checked;
        changed(id, checked);
    }

    /**
     * Hands the whole catalog {subjects, material file paths[], shown[]} to navigation to save and starts recording
     * changes again.
     */
    public void applyChanges() {
        // Same shape as BasePanel.getMenuItems: {title, paths, shown} per subject, in tree order
        // and list order.
        Object[] subjects = new Object[root.getChildCount()];
        for (int i = 0; i < subjects.length; i++) {
            ItemInfo s = (ItemInfo) root.getChildAt(i);
            String[] paths = new String[s.items.size()];
            boolean[] shown = new boolean[paths.length];
            for (int j = 0; j < paths.length; j++) {
                paths[j] = s.items.get(j).path;
                shown[j] = s.items.get(j).checked;
            }
            subjects[i] = new Object[] {s.title, paths, shown};
        }
        callback.applyData(subjects);
        // A new table, so anyone holding the old one still sees the applied changes.
        changes = new Hashtable();
    }
}
