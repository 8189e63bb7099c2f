package emo.ebeans;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * 一像素的灰色线框。
 */
public class EBorder extends AbstractBorder {
    /** 文本框、列表等输入区的边框。 */
    public static final EBorder TEXT_BORDER = new EBorder(171);

    private final Color color;

    /**
     * @param gray 线的灰度，0（黑）到 255（白）
     */
    public EBorder(int gray) {
        color = new Color(gray, gray, gray);
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Color old = g.getColor();
        g.setColor(color);
        g.drawRect(x, y, width - 1, height - 1);
        g.setColor(old);
    }

    public Insets getBorderInsets(Component c, Insets insets) {
        insets.set(1, 1, 1, 1);
        return insets;
    }
}
