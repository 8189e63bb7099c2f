package app.sheet.bar.tab;

import java.awt.Point;

/**
 * Stand-in for the sheet tab bar's drag and drop (dragging sheet tabs to move or copy sheets). The
 * workbook windows of this program show their sheets on a plain tabbed pane that does not take part
 * in drag and drop, so no tab position is ever marked; this component is not shown.
 */
public class SheetTabBar extends javax.swing.JComponent {
    /** The marked drop position: none. */
    public int getDropIndex() {
        return -1;
    }

    public void clearDropMark(boolean repaint) {
    }

    public void dragEnterAt(Point p) {
    }

    public void dragOverAt(Point p) {
    }

    public Object handleEvent(int id, Object source, Object arg) {
        return null;
    }
}
