/*
 * Builds a transparent, marginless icon button whose border starts hidden; paintBorder still draws
 * it whenever the model reports rollover, so with these defaults the border appears only on hover.
 */
package emo.ebeans;

import javax.swing.Icon;

/**
 * Flat icon-only button: no background, no border by default, the border shows on mouse-over.
 */
public class EIconButton extends EButton {
    public EIconButton(Icon icon) {
        super(null, icon);
        setContentAreaFilled(false);
        setFocusPainted(false);
        setBorderPainted(false);
        setRolloverEnabled(true);
        setMargin(new java.awt.Insets(0, 0, 0, 0));
    }

    protected void paintBorder(java.awt.Graphics g) {
        if (getBorder() != null && (isBorderPainted() || getModel().isRollover())) {
            getBorder().paintBorder(this, g, 0, 0, getWidth(), getHeight());
        }
    }
}
