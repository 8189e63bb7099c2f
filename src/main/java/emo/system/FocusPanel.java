package emo.system;

import emo.doors.edit.BaseEdit;

import app.core.main.control.MainControl;
import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.document.model.core.DocumentCore;
import app.slide.placeholder.Slide;
import app.slide.placeholder.SlideDocument;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.table.AbstractTableModel;

/**
 * 一个文档窗口：文档模型和它的视图。它为自己的文档实现对话框的结果回调：
 * 每个结果 (命令号, 子命令号, 数据) 记在 commands 中并显示在状态栏。
 */
public class FocusPanel extends EntryHandler implements MainControl, Pluggable {
    /** 文档类型，与 AppContext2.createDocument 的参数相同。 */
    public static final int SHEET = 0, TEXT = 1, SLIDES = 2;

    public final int type;

    /** 窗口类型，与 type 相同。 */
    public int frameType;

    /** DocumentCore、Workbook2 或 SlideDocument。 */
    public final Object document;

    /** 交给本文档的结果，每项为 {命令号, 子命令号, 数据}。 */
    public final List<Object[]> commands = new ArrayList<Object[]>();

    private final String name;

    /** 撤销和恢复记录，每项为 {编辑, 名称}。 */
    private final List<Object[]> undoList = new ArrayList<Object[]>(), redoList = new ArrayList<Object[]>();

    private final JComponent view;

    /** 电子表格的工作表标签。 */
    private final JTabbedPane sheetTabs = new JTabbedPane();

    public FocusPanel(int type, Object document, String name) {
        super(new BorderLayout());
        this.type = type;
        this.frameType = type;
        this.document = document;
        this.name = name;
        if (type == TEXT) {
            view = new JTextPane(((DocumentCore) document).getContent());
        } else if (type == SHEET) {
            Workbook2 book = (Workbook2) document;
            view = new JTable(new SheetTable(book.getActiveSheet()));
            ((JTable) view).setCellSelectionEnabled(true);
            // 视图中选定的单元格就是工作簿的选定区域
            javax.swing.event.ListSelectionListener select = e -> SheetInputs.book(this);
            ((JTable) view).getSelectionModel().addListSelectionListener(select);
            ((JTable) view).getColumnModel().getSelectionModel().addListSelectionListener(select);
            sheetTabs.setTabPlacement(JTabbedPane.BOTTOM);
            sheetTabs.addChangeListener(e -> {
                int i = sheetTabs.getSelectedIndex();
                if (i >= 0 && book.getSheet(i) != book.getActiveSheet()) {
                    book.setActiveSheet(i);
                    ((JTable) view).setModel(new SheetTable(book.getActiveSheet()));
                }
            });
            add(sheetTabs, BorderLayout.SOUTH);
            refreshSheets();
        } else {
            view = new JList<String>();
            refreshSlides();
        }
        add(new JScrollPane(view), BorderLayout.CENTER);
    }

    public String getDisplayName() {
        return name;
    }

    /**
     * 视图组件：文字文档是 JTextPane，电子表格是 JTable，演示文稿是幻灯片列表。
     */
    public JComponent getView() {
        return view;
    }

    /**
     * active 为 true 时把本窗口设为当前窗口。
     */
    public void setActive(boolean active) {
        if (active) {
            AppContext2.getInstance(null).activate(this);
        }
    }

    /**
     * 关闭：从主窗口的桌面上移去本窗口。
     */
    @Override
    public boolean destroy(Object key) {
        javax.swing.JInternalFrame window = AppContext2.getInstance(null).getMainFrame().windowOf(this);
        if (window != null) {
            window.dispose();
        }
        return true;
    }

    /**
     * 记下结果并显示在状态栏，然后刷新视图。
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T onDialogResult(Object data, int code, int sub) {
        // 对话框可能在交出结果后清空它的列表，所以记下列表的副本。
        commands.add(new Object[] {code, sub, data instanceof java.util.Collection ? new ArrayList<Object>((java.util.Collection<?>) data) : data});
        Object answer = type == TEXT ? ((DocumentCore) document).apply(code, sub, data)
            : type == SHEET ? ((Workbook2) document).apply(code, sub, data)
            : ((SlideDocument) document).apply(code, sub, data);
        AppContext2.getInstance(null).getMainFrame().showStatus(
            name + ": 命令 " + code + "/" + sub + (data == null ? "" : " " + describe(data)));
        refresh();
        return (T) answer;
    }

    private static String describe(Object data) {
        if (data instanceof Object[]) {
            // 没有自己的文字的对象（撤销操作等）不显示
            List<Object> shown = new ArrayList<Object>();
            for (Object o : (Object[]) data) {
                if (!bare(o)) {
                    shown.add(o);
                }
            }
            return java.util.Arrays.deepToString(shown.toArray());
        }
        String text = java.util.Arrays.deepToString(new Object[] {data});
        return bare(data) ? "" : text.substring(1, text.length() - 1);
    }

    /** o 的文字是否只是它的类名和散列码。 */
    private static boolean bare(Object o) {
        return o != null && !o.getClass().isArray()
            && String.valueOf(o).equals(o.getClass().getName() + "@" + Integer.toHexString(o.hashCode()));
    }

    /**
     * 文档改了以后重画视图。
     */
    public void refresh() {
        if (type == SLIDES) {
            refreshSlides();
        } else if (type == SHEET) {
            refreshSheets();
        }
        view.repaint();
    }

    private void refreshSheets() {
        Workbook2 book = (Workbook2) document;
        for (int i = 0; i < book.getSheetCount(); i++) {
            if (i < sheetTabs.getTabCount()) {
                sheetTabs.setTitleAt(i, book.getSheet(i).getName());
            } else {
                JPanel empty = new JPanel();
                empty.setPreferredSize(new java.awt.Dimension(0, 0));
                sheetTabs.addTab(book.getSheet(i).getName(), empty);
            }
        }
        sheetTabs.setSelectedIndex(book.indexOf(book.getActiveSheet()));
        if (((SheetTable) ((JTable) view).getModel()).sheet != book.getActiveSheet()) {
            ((JTable) view).setModel(new SheetTable(book.getActiveSheet()));
        }
    }

    private void refreshSlides() {
        SlideDocument slides = (SlideDocument) document;
        String[] titles = new String[slides.getSlideCount()];
        for (int i = 0; i < titles.length; i++) {
            Slide slide = slides.getSlide(i);
            titles[i] = (i + 1) + ". " + slide.getTitle();
        }
        // 换了列表的内容后仍选定原来选定的幻灯片
        JList<String> list = (JList<String>) view;
        int[] selected = list.getSelectedIndices();
        list.setListData(titles);
        list.setSelectedIndices(java.util.Arrays.stream(selected).filter(i -> i < titles.length).toArray());
    }

    /**
     * 把工作表显示为表格：列名 A、B、C……，可以编辑。
     */
    static class SheetTable extends AbstractTableModel {
        private final AuthorInfo sheet;

        SheetTable(AuthorInfo sheet) {
            this.sheet = sheet;
        }

        public int getRowCount() {
            return 100;
        }

        public int getColumnCount() {
            return 26;
        }

        @Override
        public String getColumnName(int col) {
            return String.valueOf((char) ('A' + col));
        }

        public Object getValueAt(int row, int col) {
            return sheet.getCellValue(row, col);
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            return true;
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
            sheet.setCellValue(row, col, "".equals(value) ? null : value);
            fireTableCellUpdated(row, col);
        }
    }

    /**
     * 把编辑以名称 name 记入撤销记录，并清空恢复记录。
     */
    public void addEdit(BaseEdit edit, String name) {
        undoList.add(new Object[] {edit, name});
        redoList.clear();
        AppContext2.getInstance(null).getMainFrame().showStatus(name);
        refresh();
    }

    /**
     * 撤销最近的编辑；没有可撤销的编辑时返回 false。
     */
    public boolean undo() {
        return move(undoList, redoList, true);
    }

    /**
     * 恢复最近撤销的编辑；没有时返回 false。
     */
    public boolean redo() {
        return move(redoList, undoList, false);
    }

    private boolean move(List<Object[]> from, List<Object[]> to, boolean undo) {
        if (from.isEmpty()) {
            return false;
        }
        Object[] entry = from.remove(from.size() - 1);
        BaseEdit edit = (BaseEdit) entry[0];
        if (!(undo ? edit.undo() : edit.redo())) {
            return false;
        }
        to.add(entry);
        AppContext2.getInstance(null).getMainFrame().showStatus((undo ? "撤销 " : "恢复 ") + entry[1]);
        refresh();
        return true;
    }

    /**
     * 窗口是否最大化。
     */
    public boolean isMaximum() {
        javax.swing.JInternalFrame window = AppContext2.getInstance(null).getMainFrame().windowOf(this);
        return window != null && window.isMaximum();
    }

    /**
     * 文档的功能模块：46 为演示文稿与对话框之间的中介，其他模块没有。
     */
    @Override
    public Object query(int item, Object data) {
        return item == 46 && type == SLIDES ? app.slideshow.control.DialogMediator.of(this) : null;
    }

    /** 窗口所在的框架（主窗口）。 */
    public java.awt.Frame getFrame() {
        return AppContext2.getInstance(null).getMainFrame();
    }

    /** 窗口的工作簿；不是工作簿时为 null。 */
    public Workbook2 getWorkbook() {
        return type == SHEET ? (Workbook2) document : null;
    }
}
