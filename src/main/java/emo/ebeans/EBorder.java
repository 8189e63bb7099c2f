/*
 * Paints a fixed one-pixel gray rectangle; its insets are always 1 on every side, matching the
 * single line it draws.
 */
package emo.ebeans;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * One pixel gray line border.
 */
public class EBorder extends AbstractBorder {
    /** Border of input areas such as text fields and lists. */
    public static final EBorder TEXT_BORDER = new EBorder(171);

    private final Color color;

    /**
     * @param gray the line's gray level, 0 (black) to 255 (white)
     */
    public EBorder(int gray) {
        color = new Color(gray, gray, gray);
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // The color is saved and restored, so drawing after the border keeps the caller's color.
        Color old = g.getColor();
        g.setColor(color);
        g.drawRect(x, y, width - 1, height - 1);
        g.setColor(old);
    }

    /**
     * The insets object passed in is overwritten and returned.
     */
    public Insets getBorderInsets(Component c, Insets insets) {
        insets.set(1, 1, 1, 1);
        return insets;
    }
}
