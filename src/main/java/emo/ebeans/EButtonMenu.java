/*
 * A button that owns a popup menu and opens it either below itself when clicked or at a point on
 * another control through show. Items added with add get the shared item listener, and
 * setActionListener swaps that listener on existing items and keeps it for later ones. show
 * records the invoker, which getInvoker returns and which setPopupMenuVisible needs before it can
 * reopen the menu. isShowing also counts the open menu, so the button reads as showing while only
 * its menu is on screen.
 */
package emo.ebeans;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * Button with a drop-down menu. A click pops the menu up below the button; it may also stay out of any container
 * and only pop the menu up on another control with show. The popup's getInvoker is this button, whose getInvoker is that control.
 */
public class EButtonMenu extends EButton {
    /** Extra flag bits: with 8 the menu pops up below the control it is shown on. */
    public int exFlag;

    /** Flag bits: with SHOW_ICON the button shows its icon. */
    public int flag;

    /** The bit of flag that shows the icon. */
    public static final int SHOW_ICON = 0x40000000;

    private final EPopupMenu popup = new EPopupMenu();

    private Component invoker;

    private ActionListener itemListener;

    public EButtonMenu() {
        popup.setInvoker(this);
        // The default click opens the menu at (0, getHeight()) in the button's own coordinates,
        // which is just below its bottom edge.
        addActionListener(e -> show(this, 0, getHeight()));
    }

    /**
     * @param id the command number, used as the button's action command
     */
    public EButtonMenu(int id) {
        this();
        setActionCommand(String.valueOf(id));
    }

    /**
     * Button for popping a menu up at (x, y) of owner: the caller adds it to owner, then calls show(null, 0, 0).
     */
    public EButtonMenu(Component owner, int x, int y, int width, int height) {
        this();
        setBounds(x, y, width, height);
    }

    /**
     * @param id the command number, used as the button's action command
     * @param type the button width in the low 16 bits, the preferred width when 0
     * @param flag flag bits, see SHOW_ICON
     */
    public EButtonMenu(String text, Icon icon, int id, int type, int flag) {
        this(id);
        setText(text);
        this.flag = flag;
        setIcon(icon);
        // Only the low 16 bits give the width: for type 0x00050078 they are 0x78, so the button is
        // 120 wide and DPI-adjusted 22 high. A zero width leaves the look-and-feel preferred size.
        if ((type & 0xffff) > 0) {
            setPreferredSize(new java.awt.Dimension(type & 0xffff, UIConstants.DPIAdjust(22)));
        }
    }

    public Icon getIcon() {
        // The icon is hidden when SHOW_ICON is clear and there is text. A button with null text
        // always shows its icon, so it is never left empty.
        return (flag & SHOW_ICON) != 0 || getText() == null ? super.getIcon() : null;
    }

    /**
     * Adds a menu item.
     */
    public JMenuItem add(JMenuItem item) {
        // The listener is attached before the item goes into the popup, so items added after
        // setActionListener behave like the earlier ones.
        if (itemListener != null) {
            item.addActionListener(itemListener);
        }
        return popup.add(item);
    }

    public void addSeparator() {
        popup.addSeparator();
    }

    /**
     * Sets the action listener of all menu items, including ones added later.
     */
    public void setActionListener(ActionListener listener) {
        for (Component c : popup.getComponents()) {
            if (c instanceof JMenuItem) {
                // The previous listener is removed before the new one is added, so no item fires
                // twice. Items added before any listener was set just gain the new one.
                if (itemListener != null) {
                    ((JMenuItem) c).removeActionListener(itemListener);
                }
                ((JMenuItem) c).addActionListener(listener);
            }
        }
        // Stored after the loop because the loop still needs the previous listener in order to
        // remove it.
        itemListener = listener;
    }

    /**
     * Pops the menu up at (x, y) of control c; at this button when c is null.
     */
    public void show(Component c, int x, int y) {
        // A null control means the button itself, so the coordinates are then relative to the
        // button.
        invoker = c == null ? this : c;
        // With exFlag bit 8, y moves down by the invoker's height: for a 20-high control, y 0
        // becomes 20. The check skips the button itself, because its own click already passes
        // getHeight.
        if ((exFlag & 8) != 0 && c != this) {
            y += invoker.getHeight();
        }
        // Calls super.isShowing, because the override would also be true while only the menu is
        // open. The point is converted from invoker to button coordinates so that popup.show can
        // anchor on the button.
        if (super.isShowing()) {
            Point p = SwingUtilities.convertPoint(invoker, x, y, this);
            popup.show(this, p.x, p.y);
        } else if (invoker.isShowing()) {
            // When the button is off screen, the menu is placed at the invoker's screen position
            // plus (x, y). If neither the button nor the invoker is showing, nothing happens.
            Point p = invoker.getLocationOnScreen();
            popup.setLocation(p.x + x, p.y + y);
            popup.setVisible(true);
        }
    }

    /**
     * Returns the control the menu was popped up on.
     */
    public Component getInvoker() {
        return invoker;
    }

    /**
     * Shows or closes the menu; shows it where the last show put it.
     */
    public void setPopupMenuVisible(boolean visible) {
        // Opening needs an invoker from an earlier show; closing is always allowed.
        if (!visible || invoker != null) {
            popup.setVisible(visible);
        }
    }

    /**
     * True when the button is on screen or its menu is showing.
     */
    public boolean isShowing() {
        // The null check matters because the superclass constructor can call isShowing before the
        // popup field initializer has run.
        return super.isShowing() || popup != null && popup.isVisible();
    }
}
