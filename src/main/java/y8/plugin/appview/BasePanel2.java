/*
 * Base panel with no layout manager and a light grey background that stacks its children top to
 * bottom at full width, each keeping its own height. The first JScrollPane takes whatever height
 * the others leave, so children before it stay on top and children after it are pinned to the
 * bottom. Layout mode 1 makes the preferred size equal the current size.
 */
package y8.plugin.appview;

import emo.ebeans.EBeanUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A base class of panel.
 */
public class BasePanel2 extends JPanel {

    private int layoutMode;

    public BasePanel2(int layoutMode) {
        super(null);
        this.layoutMode = layoutMode;
        this.setBackground(new Color(248, 248, 248));
    }

    public BasePanel2() {
        super(null);
        this.setBackground(new Color(248, 248, 248));
    }

    public Dimension getPreferredSize() {
        if (layoutMode == 1) {
            int width = getWidth();
            int height = getHeight();
            return new Dimension(width, height);
        } else {
            return super.getPreferredSize();
        }
    }

    public void addTo(Container container, int x, int y) {
        EBeanUtilities.added(this, container, x, y, 0, 0);
    }

    /**
     * Example: a 600-pixel panel with a 40-pixel header, a scroll pane and a 30-pixel footer puts
     * the header at y 0, stops at the scroll pane (filled = 1), totals 70, gives the scroll pane y
     * 40 and height 530, and puts the footer at y 570.
     */
    private int layoutChildren(int contentWidth, int contentHeight) {
        Component[] components = this.getComponents();
        int children = components == null ? 0 : components.length;
        int top = 0, total = 0, filled = -1;
        for (int i = 0; i < children; i++) {
            filled = i;
            if (components[i] instanceof JScrollPane) {
                break;
            }
            if (components[i].isVisible()) {
                int h = components[i].getHeight();
                components[i].setBounds(0, top, contentWidth, h);
                top += h;
                total += h;
            }
        }
        if (filled < 0 || filled >= children - 1) {
            // No scroll area OR no component after it
            return top;
        }
        // Sum heights of all components that should be displayed in bottom part.
        for (int i = filled + 1; i < children; i++) {
            total += components[i].getHeight();
        }
        components[filled].setBounds(0, top, contentWidth, contentHeight - total);
        top += contentHeight - total;
        // Layout the bottom components.
        for (int i = filled + 1; i < children; i++) {
            int h = components[i].getHeight();
            components[i].setBounds(0, top, contentWidth, h);
            top += h;
        }
        return top;
    }

    public void doLayout() {
        int contentWidth = getWidth();
        int contentHeight = getHeight();
        // Layout is skipped only when the size is empty and the panel is not showing.
        if (contentWidth <= 0 || contentHeight <= 0) {
            if (!isShowing()) {
                return;
            }
        }
        layoutChildren(contentWidth, contentHeight);
    }
}
