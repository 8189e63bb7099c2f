/*
 * Shows the Sciedu navigation pane. refreshData reads the catalog through getMenuItems, adds one
 * MaterialPanel for each shown and readable material file, and adds the recent panel last;
 * doLayout then stacks them. Panels call back into this object to track the current material file,
 * the material picked for insertion and the recent list, and to add, move, reorder or delete
 * materials. The file work goes to dataHandler, which rewrites the .ees files and keeps
 * ContentAccess shortcuts in step. applyData saves a catalog edited in the manager and rebuilds
 * the panels, and insertMaterial is the static entry point that puts a material into a document
 * and moves it to the front of recent.
 */
package emo.equ.navigation;

import app.document.model.core.DocumentCore;
import emo.ebeans.EPanel;
import emo.equ.navigation.material.DialogCallback;
import emo.equ.navigation.material.SubjectManagerDialog;
import emo.ebeans.taskpane.ITaskPanel;
import emo.system.AppContext2;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Sciedu panel (navigation): one collapsible material panel per material file listed in the catalog, then a "最近使用"
 * (recent) panel. Keeps the current panel, the material to insert and recent ones; materials are read and written via
 * dataHandler (NavigationData).
 */
public class BasePanel extends EPanel implements ITaskPanel {
    /** Index in the task pane. */
    public static final int PANE = 31;

    /**
     * The application owning this pane; NavigationData.copyItems uses it to reach that
     * application's shortcut table.
     */
    final AppContext2 app;
    public final NavigationData dataHandler = new NavigationData();
    /**
     * Set by the manager; after a move copyItems passes it the remaining source materials, and it
     * stays null until a manager sets it.
     */
    public DialogCallback callback;
    /** Material key owning the shortcut at the next reorder (the material file's path when none). */
    StringBuffer nameBuffer;
    /**
     * Given to every new panel and replaced by updateScieduPanelDisplay, so panels rebuilt by
     * refreshData keep the last mode.
     */
    private int viewMode = 1;
    private boolean dragGet, dragDrop, currentMaterial;
    /**
     * current, currentData and currentMaterial are always set together by setCurrentPanel;
     * addStringMaterial needs currentData[1] to be the material file path.
     */
    private MaterialPanel current;
    private Object[] currentData;
    /** Material to insert {name, material, file, index}. */
    private Object[] insert;
    /** Recent: 3 names, 4 materials, 5 files, 6 indexes. */
    private Object[] recent = {null, null, null, new Object[0], new Object[0], new Object[0], new Object[0]};

    public BasePanel(AppContext2 app) {
        this.app = app;
        // Builds the panels at once, which through catalog() also creates the material folder and
        // catalog when they are missing.
        refreshData();
    }

    /**
     * Calls home() each time, so the bundled files are unpacked whenever catalog.txt is missing.
     */
    private static File catalog() {
        return new File(NavigationData.home(), "catalog.txt");
    }

    /** Subjects of the catalog {name, material file paths[], shown[]} (files named with a leading - are hidden). */
    public Object[] getMenuItems() {
        List<Object> subjects = new ArrayList<Object>();
        try {
            // Each line is subject Tab file Tab file..., so a line without a Tab gives a subject
            // with no files.
            for (String line : Files.readAllLines(catalog().toPath(), StandardCharsets.UTF_8)) {
                String[] p = line.split("\t");
                String[] paths = new String[p.length - 1];
                boolean[] shown = new boolean[paths.length];
                for (int i = 0; i < paths.length; i++) {
                    shown[i] = !p[i + 1].startsWith("-");
                    // Strips the leading - of a hidden file and resolves the name against the
                    // material folder, e.g. -b.ees becomes the folder's b.ees with shown false.
                    paths[i] = new File(NavigationData.home(), p[i + 1].substring(shown[i] ? 0 : 1)).getPath();
                }
                subjects.add(new Object[] {p[0], paths, shown});
            }
        } catch (IOException e) {
            // A missing or unreadable catalog gives the subjects read so far, possibly none, so
            // the pane still gets its recent panel.
            e.printStackTrace();
        }
        return subjects.toArray();
    }

    /** Saves the catalog data (as getMenuItems) and lists the panels again. */
    public void applyData(Object[] data) {
        List<String> lines = new ArrayList<String>();
        for (Object o : data) {
            Object[] s = (Object[]) o;
            StringBuilder b = new StringBuilder((String) s[0]);
            for (int i = 0; i < ((String[]) s[1]).length; i++) {
                // Only the file name is saved, so a path outside the material folder comes back
                // under it when read again; hidden files get the - prefix back.
                b.append('\t').append(((boolean[]) s[2])[i] ? "" : "-").append(new File(((String[]) s[1])[i]).getName());
            }
            lines.add(b.toString());
        }
        try {
            // Replaces the whole catalog; refreshData runs even when the write failed, so the pane
            // then shows the old catalog.
            Files.write(catalog().toPath(), lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
        }
        refreshData();
    }

    /** Lists the panels of the shown material files and the recent panel again from the catalog. */
    public void refreshData() {
        // Every old panel is disposed before removeAll, so a rebuild starts from an empty pane.
        for (Component c : getComponents()) {
            ((NavigationPanel) c).dispose();
        }
        removeAll();
        int index = 0;
        for (Object o : getMenuItems()) {
            Object[] s = (Object[]) o;
            for (int i = 0; i < ((String[]) s[1]).length; i++) {
                String path = ((String[]) s[1])[i];
                Object[] data = getScieduMaterial(path);
                // Hidden files and files readData cannot find are skipped and use up no panel
                // index.
                if (((boolean[]) s[2])[i] && data != null) {
                    add(new MaterialPanel(app, this, new Object[] {new Object[] {data[3]}, path}, 2, index++, viewMode, new StringBuffer(path)));
                }
            }
        }
        // The recent panel always comes last, with index equal to the number of material panels;
        // setRecent looks for it in that last position.
        add(new MaterialPanel(app, this, new Object[] {new Object[] {"最近使用"}, ""}, 3, index, viewMode, null));
        doLayout();
        repaint();
    }

    @Override
    public void doLayout() {
        // Keeps each panel's own height and stretches it to the pane width with 4 pixels between;
        // e.g. panels 100 and 50 high give a preferred height of 104 + 54 = 158, trailing gap
        // included.
        int y = 0;
        for (Component c : getComponents()) {
            c.setBounds(0, y, getWidth(), c.getHeight());
            y += c.getHeight() + 4;
        }
        Dimension size = new Dimension(getWidth(), y);
        // Revalidating only when the size really changes keeps doLayout from requesting layout
        // again and again.
        if (!size.equals(getPreferredSize())) {
            setPreferredSize(size);
            revalidate();
        }
    }

    public javax.swing.JComponent getComponent() {
        return this;
    }

    public int getMinHeight(int width) {
        // The width plays no part: the height is the stacked height worked out by the last
        // doLayout.
        return getPreferredSize().height;
    }

    /** Removed from the task pane: no current panel and no material to insert. */
    public void willBeRemoved() {
        current = null;
        // Clearing insert keeps a later insertMaterial from taking an old pick as its recent row.
        insert = null;
    }

    /** Added to the task pane: lists again from the catalog. */
    public void hasBeenAdded() {
        refreshData();
    }

    public Object checkInfo(int id, Object value) {
        return null;
    }

    public Object[] getScieduMaterial(String path) {
        try {
            // A missing file and a read error both give null, so refreshData skips either file
            // alike.
            return NavigationData.readData(path, 0);
        } catch (IOException e) {
            return null;
        }
    }

    public Object[] getRecentInfo(String path) {
        // Returns the live recent array; setRecent builds a new array instead of changing this
        // one, so a caller keeps the state it was given.
        return recent;
    }

    public void setPresedPanel(NavigationPanel panel) {
        // Passing null clears every panel, as setManageStatus does.
        for (Component c : getComponents()) {
            if (c != panel) {
                ((NavigationPanel) c).clearSelection();
            }
        }
    }

    /** Removes the panels whose close was clicked. */
    public void processClosePanel() {
        // getComponents returns an array, so panels can be removed while looping over it.
        for (Component c : getComponents()) {
            if (((NavigationPanel) c).isClosed()) {
                ((NavigationPanel) c).dispose();
                remove(c);
            }
        }
        doLayout();
        repaint();
    }

    /** True while the Sciedu manager is open. */
    public boolean getManageStatus() {
        // Looks at all open windows, so any showing manager counts.
        for (Window w : Window.getWindows()) {
            if (w instanceof SubjectManagerDialog && w.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** Manager closed: clears each panel's selection. */
    public void setManageStatus() {
        setPresedPanel(null);
    }

    public void setCurrentPanel(String path, StringBuffer key, Object[] data, MaterialPanel panel, boolean material) {
        current = panel;
        currentData = data;
        currentMaterial = material;
    }

    public void setInsertIndex(String name, Object item, String path, int index, int kind, boolean select) {
        // Overwrites any earlier pick; the row {name, material, file, index} has the shape
        // toRecent and insertMaterial use.
        insert = new Object[] {name, item, path, index};
    }

    /** The material to insert (kind -1 from a material panel, -2 from recent), or null. */
    public Object getrealObject(int kind) {
        return insert == null ? null : insert[1];
    }

    public String newAdjustedFont(Object item) {
        return NavigationData.describe(item);
    }

    public Object[] deleteMaterial(String path, Object[] data, int index) {
        // Wraps the single index for loadItems, which rewrites the file and returns the new data.
        return dataHandler.loadItems(path, data, new int[] {index}, this);
    }

    public boolean updateMaterialInfo(String path, Object[] data, Object[] newData) {
        // False, after a message, when a name is empty or repeated; nothing is written in that
        // case.
        return NavigationData.checkEntry(path, data, newData);
    }

    /** Panels switch to display mode (low byte 1 icons, 2 names; high 16 bits zoom level). */
    public void updateScieduPanelDisplay(int mode) {
        // Stored first so panels built by a later refreshData get the same mode.
        viewMode = mode;
        for (Component c : getComponents()) {
            ((MaterialPanel) c).setViewMode(mode);
        }
    }

    public void updateDisplay(int mode) {
        updateScieduPanelDisplay(mode);
    }

    public int getDisplayMode() {
        return viewMode;
    }

    public boolean canAddMaterials() {
        return current != null && currentMaterial;
    }

    /** Appends text material item (name, note) to the end of the current material file. */
    public void addStringMaterial(int kind, String name, String[] item, String note, Object data, int index) {
        // Precondition: setCurrentPanel must have supplied data whose slot 1 is the material file
        // path.
        String path = (String) currentData[1];
        // One-item data in NavigationData's layout: slot 1 path, 3 empty name, 7 one flag, and
        // slots 8 to 10 holding the single name, note and material.
        Object[] one = {null, path, null, "", null, null, "", new int[1], new Object[] {name}, new Object[] {note}, new Object[] {item}, null};
        // The # suffix makes the source path differ from the target, so copyItems appends instead
        // of reordering; currentData is extended in place and written to the file.
        dataHandler.copyItems(path + "#", one, new int[] {0}, path, currentData, true, false, this);
        // The panel gets the same array, which now has the new item last.
        current.setData(currentData);
    }

    public void addDragAndDropMaterial(String from, Object[] source, int[] indices, String to, Object[] data, boolean append, boolean move, int panel) {
        dataHandler.copyItems(from, source, indices, to, data, append, move, this);
    }

    public void adjustMaterials(String from, Object[] source, int[] order, String to, Object[] data, boolean append) {
        dataHandler.copyItems(from, source, order, to, data, append, false, this);
    }

    public void setDragGetflag(boolean flag) {
        dragGet = flag;
    }

    public boolean getDragDropSatus() {
        return dragDrop;
    }

    public void setDragDropStatus(boolean flag) {
        dragDrop = flag;
    }

    /** Adds the material to insert to recent. */
    public void addDraggedToRecent() {
        if (insert != null) {
            toRecent(insert);
        }
    }

    /** Puts material row {name, material, file, index} first in recent (dropping the same material). */
    private void toRecent(Object[] row) {
        // Rebuilds the rows, drops every row with an equal material and puts the new row first;
        // e.g. rows A, B, C with B picked again become B, A, C.
        List<Object[]> rows = rows();
        rows.removeIf(r -> same(r[1], row[1]));
        rows.add(0, row);
        setRecent(rows);
    }

    private static boolean same(Object a, Object b) {
        // Text materials match by content; anything else matches only when it is the same object.
        return a instanceof String[] && b instanceof String[] ? Arrays.equals((String[]) a, (String[]) b) : a == b;
    }

    public Object[] deleteRecentMaterial(int index) {
        List<Object[]> rows = rows();
        // An index out of range makes List.remove throw before recent is replaced, so recent stays
        // as it was.
        rows.remove(index);
        setRecent(rows);
        return recent;
    }

    private List<Object[]> rows() {
        List<Object[]> rows = new ArrayList<Object[]>();
        // Recent keeps four parallel arrays at slots 3 to 6; row i gathers the i-th entry of each.
        for (int i = 0; i < ((Object[]) recent[3]).length; i++) {
            rows.add(new Object[] {((Object[]) recent[3])[i], ((Object[]) recent[4])[i], ((Object[]) recent[5])[i], ((Object[]) recent[6])[i]});
        }
        return rows;
    }

    private void setRecent(List<Object[]> rows) {
        // Slots 0 to 2 stay null, and a fresh array replaces the old one each time.
        Object[] r = {null, null, null, new Object[rows.size()], new Object[rows.size()], new Object[rows.size()], new Object[rows.size()]};
        for (int i = 0; i < rows.size(); i++) {
            for (int j = 0; j < 4; j++) {
                ((Object[]) r[3 + j])[i] = rows.get(i)[j];
            }
        }
        recent = r;
        // Only a last panel whose order is 3 gets the new data; with no panels, only the recent
        // field changes.
        Component last = getComponentCount() == 0 ? null : getComponent(getComponentCount() - 1);
        if (last instanceof MaterialPanel && ((MaterialPanel) last).order == 3) {
            ((MaterialPanel) last).setData(r);
        }
    }

    public void setNameBuffer(StringBuffer name) {
        nameBuffer = name;
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    /**
     * Command 3/110: inserts material String[]{text, font} at the document's caret (replacing selected text) and adds
     * it to recent.
     */
    public static Object insertMaterial(DocumentCore doc, Object item) {
        String[] s = (String[]) item;
        // When nothing is selected start equals end, so the remove deletes zero characters and the
        // text goes in at the caret.
        int start = doc.getSelectionStart(), end = doc.getSelectionEnd();
        SimpleAttributeSet attrs = new SimpleAttributeSet();
        // A missing, null or empty font leaves the attributes empty.
        if (s.length > 1 && s[1] != null && !s[1].isEmpty()) {
            StyleConstants.setFontFamily(attrs, s[1]);
        }
        try {
            doc.getContent().remove(start, end - start);
            doc.getContent().insertString(start, s[0], attrs);
        } catch (javax.swing.text.BadLocationException e) {
            // A bad selection range is rethrown unchecked before the caret or recent changes.
            throw new IllegalStateException(e);
        }
        // Puts the caret right after the inserted text; e.g. inserting abc at 5 leaves the caret
        // at 8.
        doc.select(start + s[0].length(), start + s[0].length());
        // Uses the navigator of the application returned by getInstance(null), not a panel passed
        // in.
        BasePanel nav = AppContext2.getInstance(null).getNavigator();
        // Default row for a material not yet in recent: its text as the name, no file and index
        // -1; any matching recent row replaces it, and the last match wins.
        Object[] row = {s[0], item, "", -1};
        for (Object[] r : nav.rows()) {
            row = same(r[1], item) ? r : row;
        }
        // A pending pick of the same material wins, so its file and index stay with the row;
        // toRecent then moves that row to the front.
        nav.toRecent(nav.insert != null && same(nav.insert[1], item) ? nav.insert : row);
        return Boolean.TRUE;
    }
}
