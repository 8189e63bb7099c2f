/*
 * Paints a bordered white box and, from its top-left corner, the diagonal lines of the selected
 * header style. setStyleIndex stores a style without repainting, while showStyle stores it and
 * repaints at once.
 */
package app.table.dialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Preview of the diagonal header: a header cell with the chosen style's diagonals (style 0 none, 1 and 2 one line, 3-6 two, 7 three),
 * all drawn from the cell's top left corner.
 */
public class PreviewPanel extends JPanel {
    private int style;

    public PreviewPanel(int width, int height) {
        setPreferredSize(new Dimension(width, height));
        setBackground(Color.WHITE);
    }

    public void setStyleIndex(int style) {
        this.style = style;
    }

    /** Shows style style and repaints. */
    public void showStyle(int style) {
        this.style = style;
        repaint();
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // One pixel less than the size, so the border's right and bottom edges fall inside the
        // component.
        int w = getWidth() - 1, h = getHeight() - 1;
        g.setColor(Color.GRAY);
        g.drawRect(0, 0, w, h);
        g.setColor(Color.BLACK);
        // End points of each style's diagonals (in units of half the width and height)
        int[][] ends = {{}, {2, 2}, {2, 2}, {2, 1, 2, 2}, {2, 2, 1, 2}, {2, 1, 2, 2}, {2, 2, 1, 2}, {2, 1, 2, 2, 1, 2}};
        // Styles outside 0 to 7 are clamped, so a negative style draws nothing and a larger one
        // draws style 7.
        int[] e = ends[Math.max(0, Math.min(style, ends.length - 1))];
        for (int i = 0; i < e.length; i += 2) {
            g.drawLine(0, 0, e[i] * w / 2, e[i + 1] * h / 2);
        }
    }
}
