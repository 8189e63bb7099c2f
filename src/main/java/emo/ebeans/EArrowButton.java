/*
 * Draws a small filled triangle on a plain button, pointing in one of four directions, and sizes
 * itself as a DPI-scaled square. The constructor turns the direction into a SwingConstants value
 * once, so paintComponent only has to switch on those values. getButton builds one for a scroll
 * bar end. In flat mode it links border painting to the rollover state through a model listener.
 */
package emo.ebeans;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * Button with a triangle arrow, for move up/down and scroll bar ends.
 */
public class EArrowButton extends EButton {
    /** Arrow direction: SwingConstants.NORTH, SOUTH, EAST or WEST. */
    private final int direction;

    /**
     * @param direction the arrow direction: SwingConstants NORTH, SOUTH, EAST, WEST,
     * or 65 up, 64 down, 66 left, 67 right
     */
    public EArrowButton(int direction) {
        // Codes 64 to 67 are turned into compass constants. Any other value, including the
        // SwingConstants ones, is kept as given.
        switch (direction) {
            case 64:
                direction = SwingConstants.SOUTH;
                break;
            case 65:
                direction = SwingConstants.NORTH;
                break;
            case 66:
                direction = SwingConstants.WEST;
                break;
            case 67:
                direction = SwingConstants.EAST;
                break;
            default:
        }
        this.direction = direction;
        setFocusPainted(false);
        // A zero margin leaves the whole button area to the arrow.
        setMargin(new java.awt.Insets(0, 0, 0, 0));
    }

    /**
     * Arrow button for a scroll bar end.
     * @param orientation the arrow direction, SwingConstants NORTH, SOUTH, EAST or WEST
     * @param flat when true, no border and no background, the border shows only on mouse-over
     */
    public static JButton getButton(int orientation, boolean flat) {
        EArrowButton button = new EArrowButton(orientation);
        button.setFocusable(false);
        if (flat) {
            button.setContentAreaFilled(false);
            button.setBorderPainted(false);
            button.setRolloverEnabled(true);
            // The listener runs on every model change (press, arm, rollover), so the border shows
            // only while the mouse is over the button.
            button.getModel().addChangeListener(e -> button.setBorderPainted(button.getModel().isRollover()));
        }
        return button;
    }

    public Dimension getPreferredSize() {
        // The size is the same square for every direction; DPIAdjust scales the 16-pixel base.
        int size = UIConstants.DPIAdjust(16);
        return new Dimension(size, size);
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // s is half the triangle's width: a quarter of the shorter side, but at least 2. On a
        // 16x16 button s is 4, so a north arrow spans x from cx-4 to cx+5 and y from cy-3 to cy+2.
        int s = Math.max(2, Math.min(getWidth(), getHeight()) / 4);
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        g.setColor(isEnabled() ? Color.DARK_GRAY : Color.LIGHT_GRAY);
        switch (direction) {
            case SwingConstants.NORTH:
                g.fillPolygon(new int[] {cx - s, cx + s + 1, cx}, new int[] {cy + s / 2, cy + s / 2, cy - s / 2 - 1}, 3);
                break;
            case SwingConstants.SOUTH:
                g.fillPolygon(new int[] {cx - s, cx + s + 1, cx}, new int[] {cy - s / 2, cy - s / 2, cy + s / 2 + 1}, 3);
                break;
            case SwingConstants.WEST:
                g.fillPolygon(new int[] {cx + s / 2, cx + s / 2, cx - s / 2 - 1}, new int[] {cy - s, cy + s + 1, cy}, 3);
                break;
            // EAST lands here, and so does any direction not matched above, so an unknown value
            // draws a right-pointing arrow.
            default:
                g.fillPolygon(new int[] {cx - s / 2, cx - s / 2, cx + s / 2 + 1}, new int[] {cy - s, cy + s + 1, cy}, 3);
        }
    }
}
