/*
 * Draws a scrollable vertical list split into groups, each with an optional title row and items
 * painted with components borrowed from an ICellRenderer through a CellRendererPane. A single
 * layout pass, walk, serves painting, hit testing and the preferred height, so all three agree on
 * where items are. Items are numbered across all groups: the selection and mouse hits use that
 * global index, and locate converts it back to a group-local index for the renderer's tooltip and
 * popup calls. modifyGroup changes the content and clears a selection that falls past the new
 * total.
 */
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
 * Grouped list in a task pane: groups may have titles; each item is drawn by the component an ICellRenderer gives.
 * A click selects an item and fires an ActionEvent; a right click pops up the renderer's menu.
 */
public class ETPList extends JComponent implements Scrollable {
    /** Number of groups. */
    protected int groupCount;

    /** Item count of each group. */
    protected int[] cellCounts;

    /**
     * Item arrays for each group; only the first cellCounts[group] entries are read.
     */
    private final Object[][] cells;

    private final String[] titles;

    private final Icon[] icons;

    private final ICellRenderer renderer;

    /**
     * Fixed sizes from the constructor. A cellHeight of 0 or less makes each item take its
     * renderer component's height.
     */
    private final int expandedWidth, cellHeight, groupGap;

    /**
     * Stamps renderer components without keeping them as children. The painter is added as a child
     * itself so the components have a parent while painting.
     */
    private final CellRendererPane painter = new CellRendererPane();

    /** Index of the selected item among all items, -1 if none. */
    private int selected = -1;

    /**
     * Created by the first getScrollPane call and reused after that.
     */
    private JScrollPane scrollPane;

    /**
     * @param expandedWidth the preferred width, following the scroll pane when <= 0
     * @param orientation the orientation (items run top down)
     * @param cellHeight the item height, the renderer component's height when <= 0
     * @param groupGap the gap between groups
     */
    public ETPList(int groupCount, ICellRenderer renderer, int expandedWidth, int orientation, int cellHeight,
        int groupGap) {
        this.groupCount = groupCount;
        this.renderer = renderer;
        this.expandedWidth = expandedWidth;
        this.cellHeight = cellHeight;
        this.groupGap = groupGap;
        // Every group starts empty, with a zero count and null title, icon and items, so an
        // unmodified group takes no space except groupGap.
        cellCounts = new int[groupCount];
        cells = new Object[groupCount][];
        titles = new String[groupCount];
        icons = new Icon[groupCount];
        add(painter);
        setFont(UIConstants.FONT);
        setOpaque(true);
        setBackground(UIManager.getColor("List.background"));
        // Registering is needed for getToolTipText(MouseEvent) to be called at all.
        ToolTipManager.sharedInstance().registerComponent(this);
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // Pressing the item that is already selected fires no event. Pressing a title, a
                // gap or empty space leaves the selection as it is.
                int i = indexAt(e.getY());
                if (i >= 0 && i != selected) {
                    setSelectedIndex(i);
                    ActionEvent a = new ActionEvent(ETPList.this, ActionEvent.ACTION_PERFORMED, null);
                    // Listeners are called directly from the press, after the selection has
                    // changed.
                    for (ActionListener l : listenerList.getListeners(ActionListener.class)) {
                        l.actionPerformed(a);
                    }
                }
                // Popup triggers are checked on both press and release because platforms differ in
                // which of the two reports it.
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
     * Replaces the content of a group.
     * @param title the group title, not shown when null
     * @param count the item count
     * @param values the items, may be null when count is 0
     * @param icon the icon before the title, may be null
     */
    public void modifyGroup(int group, String title, int count, Object[] values, Icon icon) {
        // group must be below groupCount, and values needs at least count entries, because
        // painting reads cells[group][i] for every i below count.
        titles[group] = title;
        icons[group] = icon;
        cellCounts[group] = count;
        cells[group] = values;
        // A selection past the new total is cleared. One still in range keeps its global index,
        // even if that index now points at a different item.
        if (selected >= total()) {
            selected = -1;
        }
        // Revalidating lets the scroll pane pick up the new preferred height from walk.
        revalidate();
        repaint();
    }

    public void addActionListener(ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }

    /**
     * No range check and no event; any index, including -1, is stored as it is.
     */
    public void setSelectedIndex(int index) {
        selected = index;
        repaint();
    }

    public int getSelectedIndex() {
        return selected;
    }

    /** The scroll pane around this list. */
    public JScrollPane getScrollPane() {
        // Built once, with this list as the view and vertical scrolling only, which matches
        // getScrollableTracksViewportWidth.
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
        // A titled group reserves 22 pixels at 96 dpi, scaled.
        return titles[group] == null ? 0 : UIConstants.DPIAdjust(22);
    }

    /** Renderer component of item i of group group (item index of all items). */
    private Component cell(int group, int i, int index) {
        // The renderer gets the group-local index i, while the selection is judged by the global
        // index.
        return renderer.getCellRenderer(this, cells[group][i], i, index == selected, false);
    }

    private int height(Component c) {
        if (cellHeight > 0) {
            return cellHeight;
        }
        // Takes the larger of the preferred and the current height. If both are zero, a scaled 22
        // pixels is used.
        int h = Math.max(c.getPreferredSize().height, c.getHeight());
        return h > 0 ? h : UIConstants.DPIAdjust(22);
    }

    /**
     * Lays out the items; paints when g is not null, else returns the index of the item at y (-1 if none), or the height when y < 0.
     */
    private int walk(Graphics g, int y) {
        // top is the running y of the next row, and index is the global item number.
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
            // The title height is added on every pass, painted or not, so hit testing skips titles
            // just as painting does.
            top += titleHeight(group);
            for (int i = 0; i < cellCounts[group]; i++, index++) {
                Component c = cell(group, i, index);
                int h = height(c);
                if (g != null) {
                    if (index == selected) {
                        g.setColor(UIManager.getColor("List.selectionBackground"));
                        g.fillRect(0, top, getWidth(), h);
                    }
                    // Draws the component at the row's bounds across the full width; the final
                    // true makes the painter validate the component first.
                    painter.paintComponent(g, c, this, 0, top, getWidth(), h, true);
                } else if (y >= top && y < top + h) {
                    return index;
                }
                top += h;
            }
            // The gap follows every group, the last one included, so it counts toward the
            // preferred height.
            top += groupGap;
        }
        // A negative y with no hit asks for the total height; painting and a miss both return -1.
        // For example, one titled group with two 20-pixel items and a gap of 4 at zoom 1 gives 22
        // + 40 + 4 = 66.
        return g == null && y < 0 ? top : -1;
    }

    private int indexAt(int y) {
        // walk would treat a negative y as a height query, so it is turned into a miss here.
        return y < 0 ? -1 : walk(null, y);
    }

    /** Group, index in group and value of item index. */
    private Object[] locate(int index) {
        // Subtracts each group's count until the index fits, returning the value and the local
        // index, or null past the end. For example, counts 3 and 4 with index 5 give the item of
        // group 1 at local index 2.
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
        // index comes from indexAt and is in range, so locate does not return null here.
        int i = ((Integer) at[1]).intValue();
        if (renderer.hasPopupMenu(this, at[0], i)) {
            // The popup of the menu items has an EButtonMenu as invoker, whose invoker is this list
            emo.ebeans.EButtonMenu menu = new emo.ebeans.EButtonMenu();
            for (Component item : renderer.getPopupMenus(this, at[0], i)) {
                menu.add((javax.swing.JMenuItem) item);
            }
            // The menu opens at the mouse position, in this list's coordinates.
            menu.show(this, e.getX(), e.getY());
        }
    }

    public String getToolTipText(MouseEvent e) {
        int index = indexAt(e.getY());
        // Titles, gaps and empty space give no tip.
        Object[] at = index < 0 ? null : locate(index);
        Object tip = at == null ? null : renderer.getCellToolTip(this, at[0], ((Integer) at[1]).intValue());
        return tip == null ? null : tip.toString();
    }

    protected void paintComponent(Graphics g) {
        // When opaque, the whole area is filled first, including the space below the last item
        // when the list is stretched to the viewport height.
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        g.setFont(getFont());
        walk(g, -1);
    }

    public Dimension getPreferredSize() {
        // The width is expandedWidth, or 0 when that is negative. Each call runs a full layout
        // pass that asks the renderer for every item.
        return new Dimension(Math.max(expandedWidth, 0), walk(null, -1));
    }

    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    /**
     * A fixed scroll step of 16 pixels at 96 dpi, scaled.
     */
    public int getScrollableUnitIncrement(Rectangle visible, int orientation, int direction) {
        return UIConstants.DPIAdjust(16);
    }

    public int getScrollableBlockIncrement(Rectangle visible, int orientation, int direction) {
        // A block scroll moves one visible height.
        return visible.height;
    }

    public boolean getScrollableTracksViewportWidth() {
        return true;
    }

    /** With few items fills the scroll pane's height; this list paints the empty part too. */
    public boolean getScrollableTracksViewportHeight() {
        // Compares with the parent's height, which inside a scroll pane is the viewport's.
        return getParent() != null && getParent().getHeight() > getPreferredSize().height;
    }
}
