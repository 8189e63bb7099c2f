/*
 * A button whose expand or collapse image sits to the right of its text, and which takes images as
 * java.awt.Image. The Image overload of setIcon wraps the image and passes it to the ordinary Icon
 * setter.
 */
package emo.ebeans;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

/**
 * Button such as "高级/常规" that expands or collapses a dialog: text at the left, an expand or collapse image at the right.
 */
public class MoreButton extends EButton {
    public MoreButton(String text, Image image, char mnemonic) {
        super(text, mnemonic);
        setHorizontalTextPosition(SwingConstants.LEFT);
        // Calls the Image overload below, not AbstractButton.setIcon.
        setIcon(image);
    }

    /**
     * Switches to the other image; no image when null.
     */
    public void setIcon(Image image) {
        // The conditional's type is ImageIcon, so this resolves to AbstractButton.setIcon(Icon).
        setIcon(image == null ? null : new ImageIcon(image));
    }
}
