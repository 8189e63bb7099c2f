/*
 * An EList of CheckItems whose checked states change with a left click or the Space key. Mouse and
 * key events go to EList first, so the list selection moves before the toggle. isSelected and
 * setSelected read and write CheckItem state through the list model.
 */
package app.widgets.list;

import emo.ebeans.EList;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Check list: items are CheckItems; clicking an item or pressing Space on the selected one toggles its check.
 * isSelected and setSelected read and write the checked state (not the list selection).
 */
public class CheckList extends EList {
    public CheckList(int width, int height) {
        super(width, height);
    }

    public boolean isSelected(int index) {
        Object item = getModel().getElementAt(index);
        // Items that are not CheckItems always read as unchecked.
        return item instanceof CheckItem && ((CheckItem) item).isSelected();
    }

    public void setSelected(boolean checked, int index) {
        Object item = getModel().getElementAt(index);
        if (item instanceof CheckItem) {
            ((CheckItem) item).setSelected(checked);
            // The renderer reads the checked state only when painting, so a repaint is needed to
            // show the change.
            repaint();
        }
    }

    public void processMouseEvent(MouseEvent e) {
        super.processMouseEvent(e);
        if (e.getID() == MouseEvent.MOUSE_PRESSED && SwingUtilities.isLeftMouseButton(e) && isEnabled()) {
            int index = locationToIndex(e.getPoint());
            // locationToIndex gives the nearest row even for clicks below the last item. The
            // bounds check keeps such clicks from toggling anything.
            if (index >= 0 && getCellBounds(index, index).contains(e.getPoint())) {
                setSelected(!isSelected(index), index);
            }
        }
    }

    public void processKeyEvent(KeyEvent e) {
        super.processKeyEvent(e);
        // Space toggles the row that the list selection points at. Nothing happens when no row is
        // selected.
        if (e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_SPACE && isEnabled() && getSelectedIndex() >= 0) {
            setSelected(!isSelected(getSelectedIndex()), getSelectedIndex());
        }
    }
}
