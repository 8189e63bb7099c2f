package emo.ebeans.taskpane;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

import emo.ebeans.UIConstants;

/**
 * 任务窗格中的分组列表：各组可有标题，每项由 ICellRenderer 给出的组件绘制。
 * 单击选中一项并发出 ActionEvent，右键弹出绘制者给出的菜单。
 */
public class ETPList extends JComponent implements Scrollable {
    /** 组数。 */
    protected int groupCount;

    /** 各组的项数。 */
    protected int[] cellCounts;

    private final Object[][] cells;

    private final String[] titles;

    private final Icon[] icons;

    private final ICellRenderer renderer;

    private final int expandedWidth, cellHeight, groupGap;

    private final CellRendererPane painter = new CellRendererPane();

    /** 选中项在全部项中的序号，-1 为没有。 */
    private int selected = -1;

    private JScrollPane scrollPane;

    /**
     * @param expandedWidth 首选宽，小于等于 0 随滚动窗格
     * @param orientation 排列方向（项自上而下排列）
     * @param cellHeight 项高，小于等于 0 取绘制组件的高
     * @param groupGap 组间距
     */
    public ETPList(int groupCount, ICellRenderer renderer, int expandedWidth, int orientation, int cellHeight,
        int groupGap) {
        this.groupCount = groupCount;
        this.renderer = renderer;
        this.expandedWidth = expandedWidth;
        this.cellHeight = cellHeight;
        this.groupGap = groupGap;
        cellCounts = new int[groupCount];
        cells = new Object[groupCount][];
        titles = new String[groupCount];
        icons = new Icon[groupCount];
        add(painter);
        setFont(UIConstants.FONT);
        setOpaque(true);
        setBackground(UIManager.getColor("List.background"));
        ToolTipManager.sharedInstance().registerComponent(this);
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                int i = indexAt(e.getY());
                if (i >= 0 && i != selected) {
                    setSelectedIndex(i);
                    ActionEvent a = new ActionEvent(ETPList.this, ActionEvent.ACTION_PERFORMED, null);
                    for (ActionListener l : listenerList.getListeners(ActionListener.class)) {
                        l.actionPerformed(a);
                    }
                }
                if (i >= 0 && e.isPopupTrigger()) {
                    popup(i, e);
                }
            }

            public void mouseReleased(MouseEvent e) {
                int i = indexAt(e.getY());
                if (i >= 0 && e.isPopupTrigger()) {
                    popup(i, e);
                }
            }
        });
    }

    /**
     * 替换一组的内容。
     * @param title 组标题，null 不显示
     * @param count 项数
     * @param values 各项，count 为 0 时可为 null
     * @param icon 标题前的图标，可为 null
     */
    public void modifyGroup(int group, String title, int count, Object[] values, Icon icon) {
        titles[group] = title;
        icons[group] = icon;
        cellCounts[group] = count;
        cells[group] = values;
        if (selected >= total()) {
            selected = -1;
        }
        revalidate();
        repaint();
    }

    public void addActionListener(ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }

    public void setSelectedIndex(int index) {
        selected = index;
        repaint();
    }

    public int getSelectedIndex() {
        return selected;
    }

    /** 包着本列表的滚动窗格。 */
    public JScrollPane getScrollPane() {
        if (scrollPane == null) {
            scrollPane = new JScrollPane(this, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        }
        return scrollPane;
    }

    private int total() {
        int n = 0;
        for (int c : cellCounts) {
            n += c;
        }
        return n;
    }

    private int titleHeight(int group) {
        return titles[group] == null ? 0 : UIConstants.DPIAdjust(22);
    }

    /** 第 group 组第 i 项（全部项中第 index 项）的绘制组件。 */
    private Component cell(int group, int i, int index) {
        return renderer.getCellRenderer(this, cells[group][i], i, index == selected, false);
    }

    private int height(Component c) {
        if (cellHeight > 0) {
            return cellHeight;
        }
        int h = Math.max(c.getPreferredSize().height, c.getHeight());
        return h > 0 ? h : UIConstants.DPIAdjust(22);
    }

    /**
     * 逐项计算位置；g 不为 null 时绘制，否则返回 y 处的项的序号（没有为 -1），y 小于 0 时返回总高。
     */
    private int walk(Graphics g, int y) {
        int top = 0, index = 0;
        for (int group = 0; group < groupCount; group++) {
            if (g != null && titles[group] != null) {
                g.setColor(getForeground());
                int x = 2;
                if (icons[group] != null) {
                    icons[group].paintIcon(this, g, x, top + 3);
                    x += icons[group].getIconWidth() + 4;
                }
                g.drawString(titles[group], x, top + g.getFontMetrics().getAscent() + 3);
            }
            top += titleHeight(group);
            for (int i = 0; i < cellCounts[group]; i++, index++) {
                Component c = cell(group, i, index);
                int h = height(c);
                if (g != null) {
                    if (index == selected) {
                        g.setColor(UIManager.getColor("List.selectionBackground"));
                        g.fillRect(0, top, getWidth(), h);
                    }
                    painter.paintComponent(g, c, this, 0, top, getWidth(), h, true);
                } else if (y >= top && y < top + h) {
                    return index;
                }
                top += h;
            }
            top += groupGap;
        }
        return g == null && y < 0 ? top : -1;
    }

    private int indexAt(int y) {
        return y < 0 ? -1 : walk(null, y);
    }

    /** 第 index 项所在的组、组内序号和值。 */
    private Object[] locate(int index) {
        for (int group = 0; group < groupCount; group++) {
            if (index < cellCounts[group]) {
                return new Object[] {cells[group][index], Integer.valueOf(index)};
            }
            index -= cellCounts[group];
        }
        return null;
    }

    private void popup(int index, MouseEvent e) {
        Object[] at = locate(index);
        int i = ((Integer) at[1]).intValue();
        if (renderer.hasPopupMenu(this, at[0], i)) {
            // 菜单项所在弹出菜单的 getInvoker 是 EButtonMenu，它的 getInvoker 是本列表
            emo.ebeans.EButtonMenu menu = new emo.ebeans.EButtonMenu();
            for (Component item : renderer.getPopupMenus(this, at[0], i)) {
                menu.add((javax.swing.JMenuItem) item);
            }
            menu.show(this, e.getX(), e.getY());
        }
    }

    public String getToolTipText(MouseEvent e) {
        int index = indexAt(e.getY());
        Object[] at = index < 0 ? null : locate(index);
        Object tip = at == null ? null : renderer.getCellToolTip(this, at[0], ((Integer) at[1]).intValue());
        return tip == null ? null : tip.toString();
    }

    protected void paintComponent(Graphics g) {
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        g.setFont(getFont());
        walk(g, -1);
    }

    public Dimension getPreferredSize() {
        return new Dimension(Math.max(expandedWidth, 0), walk(null, -1));
    }

    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    public int getScrollableUnitIncrement(Rectangle visible, int orientation, int direction) {
        return UIConstants.DPIAdjust(16);
    }

    public int getScrollableBlockIncrement(Rectangle visible, int orientation, int direction) {
        return visible.height;
    }

    public boolean getScrollableTracksViewportWidth() {
        return true;
    }

    /** 项少时铺满滚动窗格的高，空白处也由本列表绘制。 */
    public boolean getScrollableTracksViewportHeight() {
        return getParent() != null && getParent().getHeight() > getPreferredSize().height;
    }
}
