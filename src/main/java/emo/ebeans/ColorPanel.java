/*
 * A Swing panel that draws colors as a grid of swatches, tracks the hovered cell and reports a
 * released click as an ActionEvent whose command is the color in "#RRGGBB" form. indexAt maps
 * mouse points to cells, and paintComponent uses the same 2-pixel margin and PALLETTE_SIZE step,
 * so the two must change together. The static getPanel and getColorPanel build a standard panel
 * into an EMenu with optional "no color" and "more colors" items, and addColors appends further
 * rows to the same parent.
 */
package emo.ebeans;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.MenuSelectionManager;

/**
 * Color panel: color swatches in rows. Clicking a swatch notifies the listener with the color as "#RRGGBB" action command.
 */
public class ColorPanel extends JPanel {
    /** Side of each swatch, gap included. */
    public static final int PALLETTE_SIZE = UIConstants.DPIAdjust(18);

    /** Height of a menu item in color menus. */
    public static final int ITEM_HEIGHT = UIConstants.DPIAdjust(22);

    /** The 40 standard colors, 8 a row. */
    static final Color[] STANDARD = toColors(new int[] {
        0x000000, 0x993300, 0x333300, 0x003300, 0x003366, 0x000080, 0x333399, 0x333333,
        0x800000, 0xFF6600, 0x808000, 0x008000, 0x008080, 0x0000FF, 0x666699, 0x808080,
        0xFF0000, 0xFF9900, 0x99CC00, 0x339966, 0x33CCCC, 0x3366FF, 0x800080, 0x969696,
        0xFF00FF, 0xFFCC00, 0xFFFF00, 0x00FF00, 0x00FFFF, 0x00CCFF, 0x993366, 0xC0C0C0,
        0xFF99CC, 0xFFCC99, 0xFFFF99, 0xCCFFCC, 0xCCFFFF, 0x99CCFF, 0xCC99FF, 0xFFFFFF});

    private final Color[] colors;

    private final int columns;

    private final Color current;

    private final ActionListener listener;

    /**
     * The index of the swatch under the mouse, or -1 when there is none.
     */
    private int hover = -1;

    /**
     * @param colors the swatch colors
     * @param columns swatches per row
     * @param current the current color, drawn with a selection frame; may be null
     * @param listener notified when a swatch is clicked
     */
    public ColorPanel(Color[] colors, int columns, Color current, ActionListener listener) {
        this.colors = colors;
        // At least one column, so a zero or negative request never leads to division by zero.
        this.columns = Math.max(1, columns);
        this.current = current;
        this.listener = listener;
        // Rows are rounded up: 40 colors in 8 columns give 5 rows, and 16 colors give 2.
        int rows = (colors.length + this.columns - 1) / this.columns;
        // The extra 4 is the 2-pixel margin on each side.
        setPreferredSize(new Dimension(this.columns * PALLETTE_SIZE + 4, rows * PALLETTE_SIZE + 4));
        setBackground(Color.WHITE);
        MouseAdapter mouse = new MouseAdapter() {
            public void mouseMoved(MouseEvent e) {
                int i = indexAt(e.getX(), e.getY());
                if (i != hover) {
                    hover = i;
                    repaint();
                }
            }

            public void mouseExited(MouseEvent e) {
                hover = -1;
                repaint();
            }

            public void mouseReleased(MouseEvent e) {
                int i = indexAt(e.getX(), e.getY());
                if (i >= 0) {
                    // Closes the open menu path before notifying, so the popup is gone when the
                    // listener runs.
                    MenuSelectionManager.defaultManager().clearSelectedPath();
                    fire(ColorPanel.this, colors[i], ColorPanel.this.listener);
                }
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    /**
     * Adds a color panel to a menu.
     * @param menu the color menu
     * @param title the panel title, none when empty
     * @param moreText text of the "more colors" item, no such item when empty
     * @param moreIcon icon of the "more colors" item, may be null
     * @param action the action run when a color is chosen, with "#RRGGBB" as action command
     * @param current the current color (a Color); other values mean no current color
     * @param names when names[0] is not empty, adds a "no color" item with that text and an empty action command
     * @param flags extra flag bits, stored in the menu's exFlag
     * @param width the panel width, which sets the swatches per row
     * @param height the panel's minimum height
     */
    public static ColorPanel getPanel(EMenu menu, String title, String moreText, Icon moreIcon, EAction action,
        Object current, Object[] names, int flags, int width, int height) {
        // The column count comes from the width: 8 * PALLETTE_SIZE yields 8, and a width below one
        // swatch falls back to 1 column.
        ColorPanel panel = new ColorPanel(STANDARD, width / PALLETTE_SIZE, current instanceof Color
            ? (Color) current : null, action);
        Dimension d = panel.getPreferredSize();
        // The requested size can only enlarge the computed size, never shrink it.
        panel.setPreferredSize(new Dimension(Math.max(d.width, width), Math.max(d.height, height)));
        if (title != null && !title.isEmpty()) {
            panel.setBorder(BorderFactory.createTitledBorder(title));
        }
        menu.exFlag |= flags;
        if (names != null && names.length > 0 && names[0] instanceof String && !((String) names[0]).isEmpty()) {
            EMenuItem none = new EMenuItem((String) names[0]);
            // The empty command marks "no color" and goes straight to the action, which stores it
            // under Action.ACTION_COMMAND_KEY.
            none.setActionCommand("");
            none.addActionListener(action);
            menu.add(none);
        }
        menu.add(panel);
        if (moreText != null && !moreText.isEmpty()) {
            EMenuItem more = new EMenuItem(moreText, moreIcon);
            // A cancelled dialog gives null, which fire ignores; the dialog title is moreText with
            // any "..." removed.
            more.addActionListener(e -> fire(panel, JColorChooser.showDialog(panel, moreText.replace("...", ""),
                current instanceof Color ? (Color) current : Color.BLACK), action));
            menu.add(more);
        }
        return panel;
    }

    /**
     * Adds an 8-column standard color panel to a menu; see getPanel for the parameters.
     * @param more when true, adds the "more colors" item even if moreText is empty
     */
    public static ColorPanel getColorPanel(EMenu menu, String title, String moreText, Icon moreIcon,
        EAction action, Object current, Object[] names, int flags, boolean more) {
        if (more && (moreText == null || moreText.isEmpty())) {
            // The default "more colors" text, used when the caller asks for the item but gives no
            // text.
            moreText = "其他颜色(M)...";
        }
        return getPanel(menu, title, moreText, moreIcon, action, current, names, flags, 8 * PALLETTE_SIZE, 0);
    }

    private static void fire(Object source, Color color, ActionListener listener) {
        if (color != null && listener != null) {
            // Alpha is masked off, so the command always has six hex digits: red becomes
            // "#FF0000".
            listener.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED,
                String.format("#%06X", color.getRGB() & 0xFFFFFF)));
        }
    }

    private int indexAt(int x, int y) {
        int col = (x - 2) / PALLETTE_SIZE;
        int i = (y - 2) / PALLETTE_SIZE * columns + col;
        // The x < 2 and y < 2 tests are needed because integer division rounds toward zero, so
        // points in the margin would otherwise map to column or row 0. With size 18 and 8 columns,
        // the point (40, 25) gives column 2 and row 1, which is index 10.
        return x < 2 || y < 2 || col >= columns || i >= colors.length ? -1 : i;
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        int s = PALLETTE_SIZE;
        for (int i = 0; i < colors.length; i++) {
            int x = 2 + i % columns * s;
            int y = 2 + i / columns * s;
            g.setColor(colors[i]);
            // The swatch fill is inset 3 pixels inside its cell; the outline uses s - 7 because
            // drawRect covers width + 1 pixels.
            g.fillRect(x + 3, y + 3, s - 6, s - 6);
            g.setColor(Color.GRAY);
            g.drawRect(x + 3, y + 3, s - 7, s - 7);
            // The hovered swatch gets the highlight frame and takes precedence; otherwise the
            // swatch equal to current gets a black frame.
            if (i == hover || colors[i].equals(current)) {
                g.setColor(i == hover ? new Color(0x3C7FB1) : Color.BLACK);
                g.drawRect(x + 1, y + 1, s - 3, s - 3);
            }
        }
    }

    private static Color[] toColors(int[] rgb) {
        Color[] colors = new Color[rgb.length];
        for (int i = 0; i < rgb.length; i++) {
            colors[i] = new Color(rgb[i]);
        }
        return colors;
    }

    /**
     * Adds a row of count colors to the menu holding this panel (from first at start, then from second); clicks notify
     * action, current is the current color. flags go to the menu's exFlag. Returns the new row.
     */
    public ColorPanel addColors(ActionListener action, int flags, int count, int start, Color[] first, Color[] second, Color current) {
        Color[] c = new Color[count];
        for (int i = 0; i < count; i++) {
            int k = start + i;
            // Indexes past the end of first wrap around second: with first of length 40, start 38
            // and count 4, the row is first[38], first[39], second[0], second[1].
            c[i] = k < first.length ? first[k] : second[(k - first.length) % second.length];
        }
        // The new row uses the same column count as this panel.
        ColorPanel row = new ColorPanel(c, columns, current, action);
        // The flags go to exFlag only when this panel sits in the popup of an EMenu.
        if (getParent() instanceof javax.swing.JPopupMenu && ((javax.swing.JPopupMenu) getParent()).getInvoker() instanceof EMenu) {
            ((EMenu) ((javax.swing.JPopupMenu) getParent()).getInvoker()).exFlag |= flags;
        }
        getParent().add(row);
        return row;
    }
}
