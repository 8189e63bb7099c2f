/*
 * Menu item carrying a command number, extra flags and menu data, which getProperty exposes by
 * numeric id. The icon argument may be an Icon or an AWT Image, which is wrapped in an ImageIcon.
 * With the CHECK flag the button model becomes a toggle model, so a click flips the selected
 * state, and an item given no icon gets a drawn CheckIcon. paintComponent frames selected toggle
 * items whose icon is not the CheckIcon, so both kinds of check item show their state.
 */
package emo.ebeans;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;

import emo.ebeans.data.MenuItemData;

/**
 * Menu item. order is the command number telling items apart; with CHECK in flag it is a check item toggling on click.
 * A check item without icon draws a check mark; with an icon, the selected item draws a frame.
 */
public class EMenuItem extends JMenuItem {
    /** Flag bit: check item. */
    public static final int CHECK = 32;

    /** Command number. */
    public int order;

    /** Extra flag bits, set by the creator. */
    public int exFlag;

    /** The item's data, set when created from menu data. */
    public MenuItemData menuData;

    public EMenuItem() {
        this(null, null, 0, 0);
    }

    public EMenuItem(String text) {
        this(text, null, 0, 0);
    }

    public EMenuItem(String text, char mnemonic) {
        this(text, null, 0, 0);
        setMnemonic(mnemonic);
    }

    public EMenuItem(String text, Icon icon) {
        this(text, icon, 0, 0);
    }

    /**
     * @param icon the icon: an Icon or Image, no icon for other values
     * @param flag flag bits, see CHECK
     * @param order the command number
     */
    public EMenuItem(String text, Object icon, int flag, int order) {
        // Any other value, null included, gives no icon; the conversion is written inline because
        // the super call must come first.
        super(text, icon instanceof Icon ? (Icon) icon : icon instanceof Image ? new ImageIcon((Image) icon) : null);
        setFont(UIConstants.FONT);
        this.order = order;
        if ((flag & CHECK) != 0) {
            // With JMenuItem's default model a click doesn't flip the selected state; the toggle
            // model does, and both paintComponent and CheckIcon read that state.
            setModel(new JToggleButton.ToggleButtonModel());
            // The check mark is installed only when no icon was given, so an item with its own
            // picture keeps it and shows selection by the frame instead.
            if (getIcon() == null) {
                setIcon(new CheckIcon());
            }
        }
    }

    /**
     * Creates a menu item.
     * @param mnemonic the mnemonic, 0 for none
     * @param order the command number
     * @param listener the action listener (may be an EAction), may be null
     */
    public static EMenuItem create(String text, char mnemonic, int order, ActionListener listener) {
        EMenuItem item = new EMenuItem(text, null, 0, order);
        // Zero is skipped because it means the item has no mnemonic key.
        if (mnemonic != 0) {
            item.setMnemonic(mnemonic);
        }
        if (listener != null) {
            item.addActionListener(listener);
        }
        return item;
    }

    /**
     * Creates a menu item with icon and tip, often used as a tool button on panels.
     * @param tip the tooltip text, may be null
     * @param flag flag bits, see CHECK
     * @param exFlag extra flag bits
     */
    public static EMenuItem create(String text, Icon icon, String tip, int order, int flag, int exFlag) {
        EMenuItem item = new EMenuItem(text, icon, flag, order);
        item.setToolTipText(tip);
        item.exFlag = exFlag;
        return item;
    }

    /**
     * Creates a check item.
     */
    public static EMenuItem createCheck(String text, Icon icon, char mnemonic, boolean selected) {
        EMenuItem item = new EMenuItem(text, icon, CHECK, 0);
        // Any char at or below a space, 0 and the space itself included, means no mnemonic.
        if (mnemonic > ' ') {
            item.setMnemonic(mnemonic);
        }
        // Takes effect as a persistent state because the CHECK constructor installed a toggle
        // model.
        item.setSelected(selected);
        return item;
    }

    /**
     * Returns an internal property of the item: 0 the command number, 1 the extra flag bits, 2 the item data, else null.
     */
    public Object getProperty(int id) {
        switch (id) {
            case 0:
                // order and exFlag are returned autoboxed as Integer.
                return order;
            case 1:
                return exFlag;
            case 2:
                return menuData;
            default:
                return null;
        }
    }

    public void setPreferredSize(int width, int height) {
        setPreferredSize(new Dimension(width, height));
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Applies only to toggle items whose icon isn't the built-in CheckIcon, since those have
        // no mark of their own.
        if (isSelected() && getModel() instanceof JToggleButton.ToggleButtonModel
            && !(getIcon() instanceof CheckIcon)) {
            g.setColor(new Color(0x3C7FB1));
            // Width and height minus 1 keep the right and bottom edges of the one-pixel frame
            // inside the component.
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        }
    }

    /**
     * Icon of a check item: draws a check mark when selected.
     */
    private static class CheckIcon implements Icon {
        public void paintIcon(Component c, Graphics g, int x, int y) {
            // The cast holds because this private icon is installed only on EMenuItem instances.
            if (((JMenuItem) c).isSelected()) {
                int u = getIconWidth();
                g.setColor(c.isEnabled() ? Color.BLACK : Color.GRAY);
                // Two polylines one pixel apart give a two-pixel-thick mark; when u is 14 the
                // points are (x+2, y+7), (x+5, y+10) and (x+11, y+3), then each y plus 1.
                for (int d = 0; d < 2; d++) {
                    g.drawPolyline(new int[] {x + u / 5, x + u * 2 / 5, x + u * 4 / 5},
                        new int[] {y + u / 2 + d, y + u * 3 / 4 + d, y + u / 4 + d}, 3);
                }
            }
        }

        /**
         * The same square is reserved whether or not the item is selected, so unselected items
         * keep the text in line with selected ones.
         */
        public int getIconWidth() {
            return UIConstants.DPIAdjust(14);
        }

        public int getIconHeight() {
            return UIConstants.DPIAdjust(14);
        }
    }
}
