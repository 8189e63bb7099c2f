/*
 * Paints a fixed sketch that does not depend on any settings: a white box with a gray border and
 * three blocks of bars.
 */
package app.print.preview;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Preview of paragraph layout: gray previous paragraph, black sample paragraph and gray next paragraph, each as a few lines of placeholder strokes.
 */
public class PreviewPanel extends JPanel {
    public PreviewPanel(int x, int y, int width, int height) {
        setBounds(x, y, width, height);
        setBackground(Color.WHITE);
        setBorder(javax.swing.BorderFactory.createLineBorder(Color.GRAY));
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Bars are drawn inside a 10-pixel margin; each bar is 3 pixels high on a 6-pixel step,
        // with another 6 pixels between blocks.
        int m = 10, w = getWidth() - 2 * m, y = m;
        int[] lines = {2, 4, 2};
        for (int p = 0; p < 3; p++) {
            g.setColor(p == 1 ? Color.DARK_GRAY : Color.LIGHT_GRAY);
            // Bars stop once y reaches the bottom margin, so a short panel cuts the sketch off;
            // the last bar of each block is two thirds wide.
            for (int i = 0; i < lines[p] && y < getHeight() - m; i++, y += 6) {
                g.fillRect(m, y, i == lines[p] - 1 ? w * 2 / 3 : w, 3);
            }
            y += 6;
        }
    }
}
