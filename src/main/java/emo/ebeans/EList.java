package emo.ebeans;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

/**
 * 列表，放置时放在自己的滚动窗格中。双击一项按下所在对话框的确定按钮（可关闭）。
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class EList extends JList {
    /** 滚动窗格的宽和高，小于等于 0 取首选大小。 */
    private final int width, height;

    /** 为真时总显示竖滚动条，否则需要时才显示。 */
    private final boolean vScroll;

    private boolean hScroll, autoControl, doubleClick = true;

    /** 用户（鼠标、键盘）改变过选择时为真。 */
    private boolean changed;

    private EDialog dialog;

    public EList(ListModel model) {
        this(model, 0, 0, false);
    }

    public EList(int width, int height) {
        this(new DefaultListModel(), width, height, false);
    }

    public EList(Object[] items, int width, int height, boolean vScroll) {
        this(new DefaultListModel(), width, height, vScroll);
        setListData(items);
    }

    public EList(java.util.Vector items, int width, int height, boolean vScroll) {
        this(new DefaultListModel(), width, height, vScroll);
        setListData(items);
    }

    /**
     * @param width 滚动窗格的宽，小于等于 0 取首选宽
     * @param height 滚动窗格的高，小于等于 0 取首选高
     * @param vScroll 为真时总显示竖滚动条
     */
    public EList(ListModel model, int width, int height, boolean vScroll) {
        super(model);
        this.width = width;
        this.height = height;
        this.vScroll = vScroll;
        setFont(UIConstants.FONT);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    /** 包着本列表的滚动窗格，没有时为 null。 */
    private JScrollPane scrollPane() {
        return getParent() != null && getParent().getParent() instanceof JScrollPane
            ? (JScrollPane) getParent().getParent() : null;
    }

    /**
     * 把本列表的滚动窗格放到容器的 (x, y) 处。
     */
    public void added(Container parent, int x, int y) {
        added(parent, x, y, null, 0, null);
    }

    /**
     * 连同标题标签一起放到容器中（见 ETextComponent.added，标签的助记键登记到 dialog），双击按下 dialog 的确定按钮。
     * 容器就是本列表的滚动窗格时只设置标签和对话框。
     */
    public void added(Container parent, int x, int y, JComponent label, int labelWidth, EDialog dialog) {
        this.dialog = dialog;
        JScrollPane pane = scrollPane();
        if (pane == null) {
            pane = new JScrollPane(this);
        }
        pane.setVerticalScrollBarPolicy(vScroll ? JScrollPane.VERTICAL_SCROLLBAR_ALWAYS
            : JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        pane.setHorizontalScrollBarPolicy(hScroll ? JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
            : JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        if (pane == parent) {
            if (label instanceof JLabel) {
                ETextComponent.register(dialog, (JLabel) label, this);
            }
            return;
        }
        ETextComponent.added(pane, this, parent, x, y, label, labelWidth, width, height, dialog);
    }

    /**
     * 双击不再按下对话框的确定按钮。
     */
    public void disableDoubleClick() {
        doubleClick = false;
    }

    /**
     * 项目比列表宽时显示横滚动条。
     */
    public void needHorScroll() {
        hScroll = true;
        if (scrollPane() != null) {
            scrollPane().setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        }
    }

    /**
     * 为真时单击即增减选择（如同按着 Ctrl），用于多选列表。
     */
    public void setAutoControl(boolean auto) {
        autoControl = auto;
    }

    /**
     * 设置标题标签：标签的助记键把焦点交给本列表。
     */
    public void setTitleLabel(ELabel label) {
        ETextComponent.register(dialog, label, this);
    }

    /**
     * 设置第 index 项（0 起）选中与否；单选列表中选中一项即取消原来的选择。
     */
    public void setSelected(boolean selected, int index) {
        if (selected) {
            addSelectionInterval(index, index);
        } else {
            removeSelectionInterval(index, index);
        }
    }

    /**
     * 第 index 项（0 起）是否选中。
     */
    public boolean isSelected(int index) {
        return isSelectedIndex(index);
    }

    /**
     * 用户是否用鼠标或键盘改变过选择（程序设置的选择不算）。
     */
    public boolean isChanged() {
        return changed;
    }

    /**
     * 所选各项的文字，按在列表中的顺序。
     */
    public String[] getAllSelected() {
        int[] rows = getSelectedIndices();
        String[] texts = new String[rows.length];
        for (int i = 0; i < rows.length; i++) {
            texts[i] = String.valueOf(getModel().getElementAt(rows[i]));
        }
        return texts;
    }

    protected void processEvent(AWTEvent e) {
        int[] old = getSelectedIndices();
        super.processEvent(e);
        changed |= e instanceof InputEvent && !Arrays.equals(old, getSelectedIndices());
    }

    protected void processMouseEvent(MouseEvent e) {
        if (autoControl && !e.isShiftDown() && e.getID() != MouseEvent.MOUSE_ENTERED
            && e.getID() != MouseEvent.MOUSE_EXITED) {
            e = new MouseEvent(this, e.getID(), e.getWhen(), e.getModifiersEx()
                | Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx(), e.getX(), e.getY(), e.getClickCount(),
                e.isPopupTrigger(), e.getButton());
        }
        super.processMouseEvent(e);
        if (e.getID() == MouseEvent.MOUSE_CLICKED && e.getClickCount() == 2 && doubleClick && dialog != null
            && dialog.ok != null && dialog.ok.isEnabled() && locationToIndex(e.getPoint()) >= 0) {
            dialog.ok.doClick();
        }
    }
}
