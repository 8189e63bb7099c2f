/*
 * Scroll bar bound to one pane that asks the pane's current view for its unit increment.
 */
package emo.ebeans.mt;

import javax.swing.JScrollBar;
import javax.swing.JViewport;
import javax.swing.Scrollable;

/**
 * Scroll bar of a GestureScrollPane, scrolling by the view's scroll increments.
 */
public class GestureScrollBar extends JScrollBar {
    private final GestureScrollPane pane;

    public GestureScrollBar(GestureScrollPane pane, int orientation) {
        super(orientation);
        this.pane = pane;
    }

    /**
     * Asks the view on each call, so the step follows the visible rectangle and direction. Without
     * a Scrollable view the bar's own increment is used.
     */
    public int getUnitIncrement(int direction) {
        JViewport port = pane.getViewport();
        if (port != null && port.getView() instanceof Scrollable) {
            return ((Scrollable) port.getView()).getScrollableUnitIncrement(port.getViewRect(), getOrientation(),
                direction);
        }
        return super.getUnitIncrement(direction);
    }
}
