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
 * 科教面板（导航）：目录中显示的每个素材文件一个可折叠的素材面板，最后是“最近使用”的面板。记着当前的面板、
 * 要插入的素材和最近插入的素材；素材的读写经 dataHandler（NavigationData）。
 */
public class BasePanel extends EPanel implements ITaskPanel {
    /** 在任务窗格中的编号。 */
    public static final int PANE = 31;

    final AppContext2 app;
    public final NavigationData dataHandler = new NavigationData();
    public DialogCallback callback;
    /** 下一次重排时快捷键所属的素材键（没有时为素材文件的路径）。 */
    StringBuffer nameBuffer;
    private int viewMode = 1;
    private boolean dragGet, dragDrop, currentMaterial;
    private MaterialPanel current;
    private Object[] currentData;
    /** 要插入的素材 {名称, 素材, 文件, 序号}。 */
    private Object[] insert;
    /** 最近使用：3 名称，4 素材，5 文件，6 序号。 */
    private Object[] recent = {null, null, null, new Object[0], new Object[0], new Object[0], new Object[0]};

    public BasePanel(AppContext2 app) {
        this.app = app;
        refreshData();
    }

    private static File catalog() {
        return new File(NavigationData.home(), "catalog.txt");
    }

    /** 目录中的科目 {名称, 素材文件路径[], 是否显示[]}（文件名前加 - 的不显示）。 */
    public Object[] getMenuItems() {
        List<Object> subjects = new ArrayList<Object>();
        try {
            for (String line : Files.readAllLines(catalog().toPath(), StandardCharsets.UTF_8)) {
                String[] p = line.split("\t");
                String[] paths = new String[p.length - 1];
                boolean[] shown = new boolean[paths.length];
                for (int i = 0; i < paths.length; i++) {
                    shown[i] = !p[i + 1].startsWith("-");
                    paths[i] = new File(NavigationData.home(), p[i + 1].substring(shown[i] ? 0 : 1)).getPath();
                }
                subjects.add(new Object[] {p[0], paths, shown});
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return subjects.toArray();
    }

    /** 保存目录 data（同 getMenuItems）并重新列出面板。 */
    public void applyData(Object[] data) {
        List<String> lines = new ArrayList<String>();
        for (Object o : data) {
            Object[] s = (Object[]) o;
            StringBuilder b = new StringBuilder((String) s[0]);
            for (int i = 0; i < ((String[]) s[1]).length; i++) {
                b.append('\t').append(((boolean[]) s[2])[i] ? "" : "-").append(new File(((String[]) s[1])[i]).getName());
            }
            lines.add(b.toString());
        }
        try {
            Files.write(catalog().toPath(), lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
        }
        refreshData();
    }

    /** 按目录重新列出显示的素材文件的面板和“最近使用”。 */
    public void refreshData() {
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
                if (((boolean[]) s[2])[i] && data != null) {
                    add(new MaterialPanel(app, this, new Object[] {new Object[] {data[3]}, path}, 2, index++, viewMode, new StringBuffer(path)));
                }
            }
        }
        add(new MaterialPanel(app, this, new Object[] {new Object[] {"最近使用"}, ""}, 3, index, viewMode, null));
        doLayout();
        repaint();
    }

    @Override
    public void doLayout() {
        int y = 0;
        for (Component c : getComponents()) {
            c.setBounds(0, y, getWidth(), c.getHeight());
            y += c.getHeight() + 4;
        }
        Dimension size = new Dimension(getWidth(), y);
        if (!size.equals(getPreferredSize())) {
            setPreferredSize(size);
            revalidate();
        }
    }

    public javax.swing.JComponent getComponent() {
        return this;
    }

    public int getMinHeight(int width) {
        return getPreferredSize().height;
    }

    /** 移出任务窗格：不再有当前的面板和要插入的素材。 */
    public void willBeRemoved() {
        current = null;
        insert = null;
    }

    /** 加入任务窗格：按目录重新列出。 */
    public void hasBeenAdded() {
        refreshData();
    }

    public Object checkInfo(int id, Object value) {
        return null;
    }

    public Object[] getScieduMaterial(String path) {
        try {
            return NavigationData.readData(path, 0);
        } catch (IOException e) {
            return null;
        }
    }

    public Object[] getRecentInfo(String path) {
        return recent;
    }

    public void setPresedPanel(NavigationPanel panel) {
        for (Component c : getComponents()) {
            if (c != panel) {
                ((NavigationPanel) c).clearSelection();
            }
        }
    }

    /** 去掉点了关闭的面板。 */
    public void processClosePanel() {
        for (Component c : getComponents()) {
            if (((NavigationPanel) c).isClosed()) {
                ((NavigationPanel) c).dispose();
                remove(c);
            }
        }
        doLayout();
        repaint();
    }

    /** 科教管理器开着时为真。 */
    public boolean getManageStatus() {
        for (Window w : Window.getWindows()) {
            if (w instanceof SubjectManagerDialog && w.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** 管理器关闭：清除各面板的选定。 */
    public void setManageStatus() {
        setPresedPanel(null);
    }

    public void setCurrentPanel(String path, StringBuffer key, Object[] data, MaterialPanel panel, boolean material) {
        current = panel;
        currentData = data;
        currentMaterial = material;
    }

    public void setInsertIndex(String name, Object item, String path, int index, int kind, boolean select) {
        insert = new Object[] {name, item, path, index};
    }

    /** 要插入的素材（kind -1 素材面板的，-2 最近使用的），没有时为 null。 */
    public Object getrealObject(int kind) {
        return insert == null ? null : insert[1];
    }

    public String newAdjustedFont(Object item) {
        return NavigationData.describe(item);
    }

    public Object[] deleteMaterial(String path, Object[] data, int index) {
        return dataHandler.loadItems(path, data, new int[] {index}, this);
    }

    public boolean updateMaterialInfo(String path, Object[] data, Object[] newData) {
        return NavigationData.checkEntry(path, data, newData);
    }

    /** 各面板改用显示方式 mode（低字节 1 图标、2 名称，高 16 位缩放级）。 */
    public void updateScieduPanelDisplay(int mode) {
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

    /** 把文字素材 item（名称 name、说明 note）加到当前素材文件的最后。 */
    public void addStringMaterial(int kind, String name, String[] item, String note, Object data, int index) {
        String path = (String) currentData[1];
        Object[] one = {null, path, null, "", null, null, "", new int[1], new Object[] {name}, new Object[] {note}, new Object[] {item}, null};
        dataHandler.copyItems(path + "#", one, new int[] {0}, path, currentData, true, false, this);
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

    /** 把要插入的素材记入最近使用。 */
    public void addDraggedToRecent() {
        if (insert != null) {
            toRecent(insert);
        }
    }

    /** 把素材 row {名称, 素材, 文件, 序号} 放在最近使用的最前（去掉同样的素材）。 */
    private void toRecent(Object[] row) {
        List<Object[]> rows = rows();
        rows.removeIf(r -> same(r[1], row[1]));
        rows.add(0, row);
        setRecent(rows);
    }

    private static boolean same(Object a, Object b) {
        return a instanceof String[] && b instanceof String[] ? Arrays.equals((String[]) a, (String[]) b) : a == b;
    }

    public Object[] deleteRecentMaterial(int index) {
        List<Object[]> rows = rows();
        rows.remove(index);
        setRecent(rows);
        return recent;
    }

    private List<Object[]> rows() {
        List<Object[]> rows = new ArrayList<Object[]>();
        for (int i = 0; i < ((Object[]) recent[3]).length; i++) {
            rows.add(new Object[] {((Object[]) recent[3])[i], ((Object[]) recent[4])[i], ((Object[]) recent[5])[i], ((Object[]) recent[6])[i]});
        }
        return rows;
    }

    private void setRecent(List<Object[]> rows) {
        Object[] r = {null, null, null, new Object[rows.size()], new Object[rows.size()], new Object[rows.size()], new Object[rows.size()]};
        for (int i = 0; i < rows.size(); i++) {
            for (int j = 0; j < 4; j++) {
                ((Object[]) r[3 + j])[i] = rows.get(i)[j];
            }
        }
        recent = r;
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

    /** 命令 3/110：在文档的插入点（替换选定的文字）插入素材 String[]{文字, 字体}，并记入最近使用。 */
    public static Object insertMaterial(DocumentCore doc, Object item) {
        String[] s = (String[]) item;
        int start = doc.getSelectionStart(), end = doc.getSelectionEnd();
        SimpleAttributeSet attrs = new SimpleAttributeSet();
        if (s.length > 1 && s[1] != null && !s[1].isEmpty()) {
            StyleConstants.setFontFamily(attrs, s[1]);
        }
        try {
            doc.getContent().remove(start, end - start);
            doc.getContent().insertString(start, s[0], attrs);
        } catch (javax.swing.text.BadLocationException e) {
            throw new IllegalStateException(e);
        }
        doc.select(start + s[0].length(), start + s[0].length());
        BasePanel nav = AppContext2.getInstance(null).getNavigator();
        Object[] row = {s[0], item, "", -1};
        for (Object[] r : nav.rows()) {
            row = same(r[1], item) ? r : row;
        }
        nav.toRecent(nav.insert != null && same(nav.insert[1], item) ? nav.insert : row);
        return Boolean.TRUE;
    }
}
