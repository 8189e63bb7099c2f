package emo.ebeans.mt;

import javax.swing.JScrollBar;
import javax.swing.JViewport;
import javax.swing.Scrollable;

/**
 * GestureScrollPane 的滚动条，按视图给出的滚动步长滚动。
 */
public class GestureScrollBar extends JScrollBar {
    private final GestureScrollPane pane;

    public GestureScrollBar(GestureScrollPane pane, int orientation) {
        super(orientation);
        this.pane = pane;
    }

    public int getUnitIncrement(int direction) {
        JViewport port = pane.getViewport();
        if (port != null && port.getView() instanceof Scrollable) {
            return ((Scrollable) port.getView()).getScrollableUnitIncrement(port.getViewRect(), getOrientation(),
                direction);
        }
        return super.getUnitIncrement(direction);
    }
}
