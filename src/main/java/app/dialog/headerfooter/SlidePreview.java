/*
 * Draws a page outline and placeholder marks from boolean flags. The setters change only flags, so
 * callers must repaint to see the result. Subclasses override page() to change the page shape and
 * paintComponent to add placeholders, reusing mark.
 */
package app.dialog.headerfooter;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Slide preview of the header and footer dialog: a landscape page whose date, footer and number placeholders at the bottom are drawn as black blocks when shown.
 */
class SlidePreview extends JComponent {
    /**
     * header has no setter in this class and is not drawn here; NotePreview sets and draws it.
     */
    protected boolean date, footer, number, header;

    SlidePreview(int width, int height) {
        // Only the size is set here; page() reads getWidth and getHeight at paint time, so later
        // resizing changes the page.
        setSize(width, height);
    }

    public void setDateVisible(boolean on) {
        date = on;
    }

    public void setFooterVisible(boolean on) {
        footer = on;
    }

    public void setNumberVisible(boolean on) {
        number = on;
    }

    /** Position and size of the page in the preview box: {x, y, width, height}. */
    protected int[] page() {
        // Fits a 4:3 landscape page with a 4-pixel margin; e.g. 200x150 gives h = min(144, 142) =
        // 142, w = 189, x = 5, y = 4.
        int h = Math.min((getWidth() - 8) * 3 / 4, getHeight() - 8), w = h * 4 / 3;
        return new int[] {(getWidth() - w) / 2, (getHeight() - h) / 2, w, h};
    }

    @Override
    protected void paintComponent(Graphics g) {
        int[] p = page();
        g.setColor(Color.WHITE);
        g.fillRect(p[0], p[1], p[2], p[3]);
        g.setColor(Color.GRAY);
        g.drawRect(p[0], p[1], p[2], p[3]);
        // Three marks, each 30% of the page width, at 5%, 35% and 65% across and 90% down; their
        // height is a twentieth of the page, but at least 3 pixels.
        int y = p[1] + p[3] * 9 / 10, w = p[2] * 3 / 10, h = Math.max(3, p[3] / 20);
        mark(g, date, p[0] + p[2] / 20, y, w, h);
        mark(g, footer, p[0] + p[2] * 7 / 20, y, w, h);
        mark(g, number, p[0] + p[2] * 13 / 20, y, w, h);
    }

    /** A placeholder: a black block when shown, else a dashed box. */
    protected static void mark(Graphics g, boolean shown, int x, int y, int w, int h) {
        g.setColor(shown ? Color.BLACK : Color.LIGHT_GRAY);
        if (shown) {
            g.fillRect(x, y, w, h);
        } else {
            g.drawRect(x, y, w, h);
        }
    }
}
