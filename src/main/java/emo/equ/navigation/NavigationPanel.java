/*
 * A collapsible, closable header panel that draws an expand icon, a close cross and a centered
 * title label, and turns raw mouse events into state flags that drive repaints. A press reports
 * the panel to basePanel through setPresedPanel. A left click on the title toggles expanded. A
 * release while closeHovered is set marks the panel closed and asks basePanel to process the
 * close. Enter, release and title drags also go to an optional NavigationListener, and onCollapse
 * and onDragged are empty hooks an override can fill.
 */
package emo.equ.navigation;

import emo.ebeans.EBeanUtilities;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.ToolTip;
import emo.ebeans.UI2019;
import emo.ebeans.UIConstants;

import app.ui.CommonMetrics;
import emo.equ.navigation.constants.NavigationMetrics;

import java.awt.AWTEvent;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;

public class NavigationPanel extends EPanel implements ActionListener {
    // 基础面板与监听器
    protected BasePanel basePanel;
    /**
     * Optional single callback target; every call site checks for null, and setListener replaces
     * any previous one.
     */
    protected NavigationListener listener;
    // 排序与展开状态
    protected int order;
    protected boolean expanded = true;
    // 标题文本
    protected String title;
    // 当前面板高度
    protected int panelHeight;
    protected boolean hovered;
    protected boolean closed;
    protected ELabel titleLabel;
    protected int index;
    protected boolean mouseInside;
    protected boolean selected;
    protected boolean closeHovered;
    /**
     * Set by a press on the title strip and cleared on release or exit.
     */
    private boolean armed;

    public NavigationPanel(BasePanel basePanel, String title, int index) {
        setOpaque(true);
        // Turns on mouse delivery to processMouseEvent and processMouseMotionEvent even when no
        // mouse listener is registered.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
        this.basePanel = basePanel;
        this.title = title;
        panelHeight = NavigationMetrics.expandedHeight;
        this.index = index;
        titleLabel = new ELabel(title);
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        add(titleLabel);
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        // Clip, color, hints and stroke are saved here and restored at the end so later painting
        // is not affected.
        Shape uiCache = g.getClip();
        int width = getWidth();
        setBackground(UIConstants.C2019_PANEL);
        Color old = g.getColor();
        g.drawLine(NavigationMetrics.iconLeft + 2,
                NavigationMetrics.iconTop + NavigationMetrics.iconPad,
                NavigationMetrics.iconLeft + NavigationMetrics.iconSize - 2,
                NavigationMetrics.iconTop + NavigationMetrics.iconPad);
        // The vertical stroke is added only while expanded, so inside the square drawn below the
        // icon shows a plus when expanded and a single bar when collapsed.
        if (expanded) {
            g.drawLine(NavigationMetrics.iconTop + NavigationMetrics.iconPad,
                    NavigationMetrics.iconTop + 2,
                    NavigationMetrics.iconTop + NavigationMetrics.iconPad,
                    NavigationMetrics.iconTop + NavigationMetrics.iconSize - 2);
        }
        Graphics2D g2d = (Graphics2D) g;
        RenderingHints nvIndex = g2d.getRenderingHints();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Stroke stro = g2d.getStroke();
        g2d.setStroke(new BasicStroke(1.3f));
        // Two antialiased diagonals measured back from width form the close cross, so it follows
        // the panel's right edge on resize.
        g2d.drawLine(width - NavigationMetrics.crossStart, NavigationMetrics.crossEnd,
                width - NavigationMetrics.crossEnd, NavigationMetrics.crossStart);
        g2d.drawLine(width - NavigationMetrics.crossStart, NavigationMetrics.crossStart,
                width - NavigationMetrics.crossEnd, NavigationMetrics.crossEnd);
        g2d.setStroke(stro);
        g2d.setRenderingHints(nvIndex);
        g.drawRect(NavigationMetrics.iconLeft, NavigationMetrics.iconTop, NavigationMetrics.iconSize,
                NavigationMetrics.iconSize);
        g.setColor(old);
        g.setClip(uiCache);
    }

    @Override
    public void doLayout() {
        super.doLayout();
        // The label gets the width left after the left icon area, the close box and three
        // paddings; with width 200, labelLeft and closeSize 20 and iconPad 5, that is 200 - 20 -
        // 20 - 15 = 145.
        int labelW = getWidth() - NavigationMetrics.labelLeft - NavigationMetrics.closeSize
                - NavigationMetrics.iconPad * 3;
        titleLabel.setBounds(NavigationMetrics.labelLeft, 0, labelW, CommonMetrics.ITEM_SPACING);
    }

    @Override
    protected void processMouseEvent(MouseEvent e) {
        super.processMouseEvent(e);
        int id = e.getID();
        if (id == MouseEvent.MOUSE_PRESSED) {
            if (basePanel != null) {
                selected = true;
                // Any press marks this panel selected and hands it to basePanel, wherever in the
                // panel the press lands.
                basePanel.setPresedPanel(this);
                if (isOverTitle(e)) {
                    armed = true;
                    repaint();
                }
                if (isOverCloseButton(e)) {
                    closeHovered = true;
                }
            }
        } else if (id == MouseEvent.MOUSE_CLICKED && EBeanUtilities.isLeftButton(e)) {
            if (isOverTitle(e)) {
                // XOR with the unboxed TRUE flips the flag.
                expanded ^= Boolean.TRUE;
            }
            // Checked on every left click, not only title clicks, so a click while collapsed calls
            // onCollapse again.
            if (expanded) {
                panelHeight = NavigationMetrics.expandedHeight;
            } else {
                onCollapse();
            }
        } else if (id == MouseEvent.MOUSE_ENTERED) {
            // Enter is ignored while basePanel reports getManageStatus true, or after dispose has
            // cleared basePanel.
            if (basePanel != null && !basePanel.getManageStatus()) {
                if (listener != null) {
                    listener.onEnter(this);
                }
                mouseInside = true;
                if (isOverCloseButton(e)) {
                    hovered = true;
                    closeHovered = true;
                }
                repaint();
            }
        } else if (id == MouseEvent.MOUSE_RELEASED) {
            if (listener != null) {
                listener.onRelease();
            }
            if (armed) {
                armed = false;
            }
            // closeHovered may come from the press, the enter or the last move; a move in the
            // title strip off the box, or leaving the panel, clears it first.
            if (closeHovered) {
                closed = true;
                if (basePanel != null) {
                    basePanel.processClosePanel();
                }
            }
        } else if (id == MouseEvent.MOUSE_EXITED) {
            mouseInside = false;
            hovered = false;
            closeHovered = false;
            armed = false;
            ToolTip.startTip(this, null, -1, 0, 0);
            repaint();
        }
    }

    protected void setSelected(boolean b) {
        selected = b;
    }

    @Override
    protected void processMouseMotionEvent(MouseEvent e) {
        super.processMouseMotionEvent(e);
        int id = e.getID();
        if (id == MouseEvent.MOUSE_MOVED) {
            // Moves below the title strip clear hovered but leave closeHovered as it was.
            if (isOverTitle(e)) {
                hovered = true;
                if (isOverCloseButton(e)) {
                    closeHovered = true;
                    ToolTip.startTip(this, "关闭", -1, (int) e.getPoint().getX(), (int) e.getPoint().getY());
                } else {
                    closeHovered = false;
                    ToolTip.startTip(this, null, -1, 0, 0);
                }
            } else {
                hovered = false;
            }
            repaint();
        } else if (id == MouseEvent.MOUSE_DRAGGED && isOverTitle(e)) {
            if (listener != null) {
                listener.onDragOver(this);
            }
            onDragged();
        }
    }

    protected boolean isOverTitle(MouseEvent e) {
        Point p = e.getPoint();
        // The strip spans y in (0, expandedHeight]; with expandedHeight 20, y = 0 is outside and y
        // = 20 is inside.
        if (p.y > 0 && p.y <= NavigationMetrics.expandedHeight) {
            return true;
        }
        return false;
    }

    protected boolean isOverCloseButton(MouseEvent e) {
        int width = getWidth();
        Point p = e.getPoint();
        // The close box is the top-right closeSize square, open on its left and right edges; with
        // width 200 and closeSize 20, x 181 to 199 and y 0 to 19 hit.
        if (p.x > width - NavigationMetrics.closeSize && p.x < width
                && p.y >= 0 && p.y < NavigationMetrics.closeSize) {
            return true;
        }
        return false;
    }

    public void setListener(NavigationListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        listener = null;
    }

    public void dispose() {
        remove(titleLabel);
        // Only motion events are disabled; button events still arrive, but with basePanel null the
        // press and enter branches do nothing.
        disableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
        basePanel = null;
        expanded = true;
    }

    public void clearSelection() {
        selected = false;
        repaint();
    }

    protected Dimension getDesiredSize() {
        // Height is panelHeight, which this class only sets to expandedHeight; onCollapse is where
        // an override can change it.
        return new Dimension(getWidth(), panelHeight);
    }

    public boolean isClosed() {
        return closed;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

    }

    protected void onCollapse() {
    }

    protected void onDragged() {
    }

    @Override
    protected void paintChildren(Graphics g) {
        int w = getWidth();
        Color c = g.getColor();
        Font f = g.getFont();
        UI2019 ui = UI2019.get(g, true);
        // The header strip is filled before the children so the title label paints over it, and
        // the rounded border after them so it stays on top.
        ui.rect(0, 0, w, NavigationMetrics.headerHeight, UIConstants.DPIAdjust(8), 0, UIConstants.C2019_PANEL, 0);

        if (mouseInside && this.hovered && armed) {
        }

        g.setColor(c);
        g.setFont(f);
        super.paintChildren(g);
        ui.rect(0, 0, getWidth(), getHeight(), UIConstants.DPIAdjust(8), 0, UIConstants.C2019_BUTTON_NORMAL_BORDER, UIConstants.DPIAdjust(1));
    }

    public void setExpanded(boolean flag) {
        expanded = flag;
    }

}
