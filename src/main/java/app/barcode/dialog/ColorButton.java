/*
 * ColorBox subclass that fixes its preferred size, picks the palette mode from the standard flag
 * and starts with no color set.
 */
package app.barcode.dialog;

import emo.ebeans.ColorBox;

import java.awt.Dimension;

/**
 * Color button: a color box (see ColorBox) of size width by height, with "自动" selected at first.
 * When standard is true the color panel lists the 40 standard colors, otherwise only the first 16.
 */
public class ColorButton extends ColorBox {
    private static final long serialVersionUID = 1L;

    public ColorButton(int width, int height, boolean standard) {
        // The flag maps to ColorBox mode 1 or 0; setColor(null) then clears the initial color.
        super(width, standard ? 1 : 0);
        setPreferredSize(new Dimension(width, height));
        setColor(null);
    }

    /**
     * Sets the button's property id (such as 9 for recently used colors), stored as a client property.
     */
    public void setProperty(int id, Object value) {
        putClientProperty(id, value);
    }
}
