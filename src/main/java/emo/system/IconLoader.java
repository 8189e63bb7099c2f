/*
 * Answers every icon, image, label text and cursor request by id, but ignores the id for images.
 * Each call creates a new transparent ARGB square, and the icon, load and flag overloads all lead
 * into getImage. Label text comes from MessageBox, using the id as a decimal key. Cursors depend
 * only on the requested standard type.
 */
package emo.system;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

import emo.ebeans.UIConstants;

/**
 * The only source of icons and images. All images for icon ids are blank transparent placeholders (16x16, scaled to the
 * screen); cursors are system standard cursors.
 */
public class IconLoader {
    /**
     * Blank transparent image.
     */
    public static BufferedImage getImage(int id) {
        // The side is 16 pixels passed through DPIAdjust, so the square grows on a scaled screen.
        // A fresh image is made on every call and never cached.
        int size = UIConstants.DPIAdjust(16);
        return new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
    }

    /** flag does not affect placeholders. */
    public static BufferedImage getImage(int id, boolean flag) {
        return getImage(id);
    }

    public static Image loadImage(int id) {
        return getImage(id);
    }

    public static Image load(int id) {
        return getImage(id);
    }

    /**
     * Blank transparent icon.
     */
    public static ImageIcon getIcon(int id) {
        return new ImageIcon(getImage(id));
    }

    /** flag does not affect placeholders. */
    public static ImageIcon getIcon(int id, boolean flag) {
        return getIcon(id);
    }

    public static ImageIcon loadIcon(int id) {
        return getIcon(id);
    }

    /** flag does not affect placeholders. */
    public static ImageIcon loadIcon(int id, boolean flag) {
        return getIcon(id);
    }

    /**
     * Text published with the icons, from the message table.
     */
    public static String getString(int id) {
        // The key is the id's decimal form, so id 42 looks up the message "42".
        return MessageBox.text(String.valueOf(id));
    }

    /**
     * Cursor: the image is a blank placeholder, so the system standard cursor of type is used (0 default arrow)
     * to keep the cursor visible; hot spot and name do not affect standard cursors.
     */
    public static Cursor createCursor(int id, Point hotSpot, String name, int type) {
        // Only type is used. Cursor.getPredefinedCursor throws IllegalArgumentException for a type
        // outside the standard cursor range.
        return Cursor.getPredefinedCursor(type);
    }
}
