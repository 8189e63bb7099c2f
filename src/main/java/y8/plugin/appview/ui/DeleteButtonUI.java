/*
 * Swing look for a flat button. installUI makes the button transparent, borderless and
 * rollover-aware. paint draws a rounded fill and outline before the default text and icon
 * painting. getPreferredSize fixes the height and sets a minimum width.
 */
package y8.plugin.appview.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

import app.ui.CommonMetrics;

/**
 * Flat button of the plugin store: rounded border, darker background when pressed or hovered, gray text when disabled.
 * Its size is the standard tool button size (wider for longer text).
 */
public class DeleteButtonUI extends BasicButtonUI {
    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        // Non-opaque so Swing does not fill the rectangle behind the rounded corners, which paint
        // fills itself.
        c.setOpaque(false);
        ((AbstractButton) c).setRolloverEnabled(true);
        ((AbstractButton) c).setFocusPainted(false);
        c.setBorder(null);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        AbstractButton b = (AbstractButton) c;
        // Works on a copy so the antialiasing hint stays off the Graphics that super.paint later
        // uses.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        boolean hot = b.isEnabled() && (b.getModel().isPressed() || b.getModel().isRollover());
        g2.setColor(hot ? new Color(0xdde8f5) : Color.white);
        g2.fillRoundRect(0, 0, c.getWidth() - 1, c.getHeight() - 1, 6, 6);
        g2.setColor(b.isEnabled() ? new Color(0x8fa8c8) : Color.lightGray);
        g2.drawRoundRect(0, 0, c.getWidth() - 1, c.getHeight() - 1, 6, 6);
        g2.dispose();
        super.paint(g, c);
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        Dimension d = super.getPreferredSize(c);
        // Width is the default width plus 12 of padding, but at least TOOLBAR_BUTTON_SIZE; height
        // is always ICON_SIZE_SMALL, whatever the text needs.
        return new Dimension(Math.max(CommonMetrics.TOOLBAR_BUTTON_SIZE, d.width + 12), CommonMetrics.ICON_SIZE_SMALL);
    }
}
