/*
 * Swing component that draws a scaled page outline and, inside it, the text area left by the
 * margins. It reads everything from the PageSettings it holds at paint time, so the owner only
 * needs to call repaint after changing the settings. pageSize is also used by PageMetrics to store
 * page width and height.
 */
package app.grid;

import app.print.PageSettings;

import emo.ebeans.EBeanUtilities;
import emo.ebeans.UIConstants;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * Page setup preview: draws a page and its text area by paper size (257), orientation (285) and margins (514 top, 515 bottom, 516 left, 517 right, pt).
 */
public class PagePreview extends JComponent {
    /** Paper (pt): A4, A3, B5, Letter. */
    static final int[][] PAPERS = {{595, 842}, {842, 1191}, {499, 709}, {612, 792}};

    static final String[] PAPER_NAMES = {"A4", "A3", "B5", "Letter"};

    private final int width, height;

    private PageSettings settings;

    public PagePreview(String title, int width, int height, PageSettings settings) {
        this.width = width;
        this.height = height;
        this.settings = settings;
        setBorder(BorderFactory.createTitledBorder(title));
        setFont(UIConstants.FONT);
    }

    public void added(Container parent, int x, int y) {
        EBeanUtilities.added(this, parent, x, y, width, height);
    }

    public void setSettings(PageSettings settings) {
        this.settings = settings;
    }

    /**
     * Paper width and height (pt), swapped for landscape.
     */
    public static int[] pageSize(PageSettings settings) {
        // The paper index is clamped to 0 to 3, so an unset or out-of-range value draws A4 or
        // Letter instead of failing.
        int[] p = PAPERS[Math.max(0, Math.min(settings.getInt(257), PAPERS.length - 1))];
        // In portrait this returns the row of PAPERS itself, so callers must not change the array.
        return settings.getInt(285) == emo.file.print.PrintConstants.LANDSCAPE ? new int[] {p[1], p[0]} : p;
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (settings == null) {
            return;
        }
        int[] size = pageSize(settings);
        // Worked example with DPI scaling 1: a 150 by 190 preview gives room 120. A4 portrait has
        // scale 120 / 842, so w = 84 and h = 120, drawn at x = 33 and y = 41.
        int room = Math.min(getWidth(), getHeight()) - UIConstants.DPIAdjust(30);
        double scale = (double) room / Math.max(size[0], size[1]);
        int w = (int) (size[0] * scale), h = (int) (size[1] * scale);
        int x = (getWidth() - w) / 2, y = (getHeight() - h) / 2 + UIConstants.DPIAdjust(6);
        g.setColor(Color.WHITE);
        g.fillRect(x, y, w, h);
        g.setColor(Color.DARK_GRAY);
        g.drawRect(x, y, w, h);
        double[] m = new double[4];
        for (int i = 0; i < 4; i++) {
            double v = settings.getDouble(514 + i);
            // An unset margin draws as 0. A 72 pt margin at that scale becomes 10 pixels.
            m[i] = v == Double.POSITIVE_INFINITY ? 0 : v * scale;
        }
        g.setColor(Color.LIGHT_GRAY);
        g.drawRect(x + (int) m[2], y + (int) m[0], w - (int) (m[2] + m[3]), h - (int) (m[0] + m[1]));
    }

    public void release() {
        settings = null;
    }

    public void dispose() {
        release();
    }
}
