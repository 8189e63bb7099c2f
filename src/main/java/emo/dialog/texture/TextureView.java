/*
 * Paints a sample swatch: a Color texture fills the whole component, and any other object,
 * including null, draws white with light-gray diagonal stripes.
 */
package emo.dialog.texture;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Fill sample: filled with the solid color; a diagonal line when there is no fill (auto, follows the master).
 */
public class TextureView extends JComponent {
    private Object texture;

    public TextureView(Object texture) {
        this.texture = texture;
    }

    public void setTexture(Object texture) {
        this.texture = texture;
        // repaint schedules paintComponent so the new texture shows.
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        int w = getWidth(), h = getHeight();
        if (texture instanceof Color) {
            g.setColor((Color) texture);
            g.fillRect(0, 0, w, h);
            return;
        }
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        g.setColor(Color.LIGHT_GRAY);
        // Starting at -h lets the first diagonal, which spans h pixels across and h up, reach the
        // left edge; lines are 12 pixels apart.
        for (int x = -h; x < w; x += 12) {
            g.drawLine(x, h, x + h, 0);
        }
    }
}
