package emo.ebeans;

import javax.swing.Icon;

/**
 * 只有图标的平面按钮：不画底色，默认无边框，鼠标经过时显出边框。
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
