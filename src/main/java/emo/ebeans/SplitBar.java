/*
 * A drag handle that turns mouse drags along one axis into action events for its listeners. The
 * distance is measured from the press point in the bar's own coordinates, so when a listener moves
 * the bar by that amount the next delta starts near zero again. A disabled bar still tracks
 * presses but fires nothing.
 */
package emo.ebeans;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * Split bar: notifies action listeners while dragged, the event id being the pixels dragged (positive down or right);
 * listeners lay out again and the bar follows the mouse.
 */
public class SplitBar extends JComponent {
    /** 1 for a horizontal bar (dragged up and down), 2 for a vertical one (dragged left and right). */
    private final int type;

    /**
     * The press position on the drag axis, in the bar's coordinates.
     */
    private int pressed;

    public SplitBar(int type) {
        this.type = type;
        // Any type other than 1 is treated as vertical.
        setCursor(Cursor.getPredefinedCursor(type == 1 ? Cursor.N_RESIZE_CURSOR : Cursor.E_RESIZE_CURSOR));
        MouseAdapter mouse = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                pressed = type == 1 ? e.getY() : e.getX();
            }

            public void mouseDragged(MouseEvent e) {
                // For example a press at y 3 and a drag to y 10 give an event id of 7; a drag back
                // to 1 gives -2.
                int delta = (type == 1 ? e.getY() : e.getX()) - pressed;
                if (delta != 0 && isEnabled()) {
                    // The ActionEvent id carries the delta, not an ActionEvent id constant.
                    ActionEvent event = new ActionEvent(SplitBar.this, delta, "split");
                    // Listeners are kept in JComponent's listenerList under ActionListener.class.
                    for (ActionListener l : listenerList.getListeners(ActionListener.class)) {
                        l.actionPerformed(event);
                    }
                }
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    public void addActionListener(ActionListener listener) {
        listenerList.add(ActionListener.class, listener);
    }

    public void removeActionListener(ActionListener listener) {
        listenerList.remove(ActionListener.class, listener);
    }

    protected void paintComponent(Graphics g) {
        // The bar fills its bounds and draws a darker centre line along the drag direction.
        g.setColor(new Color(0xE6E6E6));
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(new Color(0xC8C8C8));
        if (type == 1) {
            g.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2);
        } else {
            g.drawLine(getWidth() / 2, 0, getWidth() / 2, getHeight());
        }
    }

    public SplitBar(int type, Object app) {
        this(type);
    }
}
