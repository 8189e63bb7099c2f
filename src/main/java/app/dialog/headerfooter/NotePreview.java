/*
 * Reuses SlidePreview's placeholder flags and mark drawing, but turns the page to portrait and
 * draws four placeholders instead of three.
 */
package app.dialog.headerfooter;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Preview of notes and handouts: a portrait page with header and date placeholders at the top, footer and page number at the bottom, slide image and notes body between.
 */
class NotePreview extends SlidePreview {
    NotePreview(int width, int height) {
        super(width, height);
    }

    public void setHeaderVisible(boolean on) {
        header = on;
    }

    public void setPageNumberVisible(boolean on) {
        // This and the inherited setNumberVisible both set the same number flag.
        number = on;
    }

    @Override
    protected int[] page() {
        // Fits a 3:4 portrait page with a 4-pixel margin on each side; e.g. 200x300 gives w =
        // min(219, 192) = 192 and h = 256.
        int w = Math.min((getHeight() - 8) * 3 / 4, getWidth() - 8), h = w * 4 / 3;
        return new int[] {(getWidth() - w) / 2, (getHeight() - h) / 2, w, h};
    }

    @Override
    protected void paintComponent(Graphics g) {
        int[] p = page();
        g.setColor(Color.WHITE);
        g.fillRect(p[0], p[1], p[2], p[3]);
        g.setColor(Color.GRAY);
        g.drawRect(p[0], p[1], p[2], p[3]);
        // The slide image box spans the middle three fifths of the width, from 10% to 40% of the
        // height.
        g.drawRect(p[0] + p[2] / 5, p[1] + p[3] / 10, p[2] * 3 / 5, p[3] * 3 / 10);
        // Note lines are drawn every 4 pixels from half the page height down to 85% of it.
        for (int y = p[1] + p[3] / 2; y < p[1] + p[3] * 17 / 20; y += 4) {
            g.drawLine(p[0] + p[2] / 10, y, p[0] + p[2] * 9 / 10, y);
        }
        // Placeholders are two fifths of the page width wide and at least 3 pixels tall; the
        // bottom row starts at 92.5% of the page height.
        int w = p[2] * 2 / 5, h = Math.max(3, p[3] / 30), bottom = p[1] + p[3] * 37 / 40;
        mark(g, header, p[0] + p[2] / 20, p[1] + p[3] / 40, w, h);
        mark(g, date, p[0] + p[2] * 11 / 20, p[1] + p[3] / 40, w, h);
        mark(g, footer, p[0] + p[2] / 20, bottom, w, h);
        mark(g, number, p[0] + p[2] * 11 / 20, bottom, w, h);
    }
}
