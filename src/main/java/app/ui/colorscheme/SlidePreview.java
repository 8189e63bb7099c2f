/*
 * Paints a small sample slide from a 12-entry color array: background, an offset shadow block, a
 * bold title, a bullet line, an underlined link and six rising accent bars. The text setters only
 * store strings and do not repaint, while setColors stores a copy and repaints. Until colors are
 * set, or after release, entry 0 is null and nothing is drawn.
 */
package app.ui.colorscheme;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;

/**
 * Sample slide drawn in the 12 colors of a color scheme: background, shadow, title, bulleted text, hyperlink, and a bar for each accent.
 */
public class SlidePreview extends JComponent {
    private Color[] colors = new Color[12];

    private String title = "", bullet = "", link = "";

    /**
     * Sets an initial size directly; the dialog argument is not stored.
     */
    public SlidePreview(ColorSchemeDialog dialog, int width, int height) {
        setSize(width, height);
        setFont(getFont());
    }

    public void setTitleText(String text) {
        title = text;
    }

    public void setBulletText(String text) {
        bullet = text;
    }

    public void setLinkText(String text) {
        link = text;
    }

    public void setTextFont(Font font) {
        setFont(font);
    }

    public void setColors(Color[] colors) {
        this.colors = colors.clone();
        repaint();
    }

    public Color[] getColors() {
        return colors.clone();
    }

    /** Releases the colors. */
    public void release() {
        colors = new Color[12];
    }

    @Override
    protected void paintComponent(Graphics g) {
        // A null entry 0 means no scheme has been given yet, or release has run.
        if (colors[0] == null) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        int w = getWidth(), h = getHeight(), row = g.getFontMetrics().getHeight();
        g.setColor(colors[0]);
        g.fillRect(0, 0, w, h);
        g.setColor(colors[2]);
        // The shadow in entry 2 is drawn first and 4 pixels down and right, so the block in entry
        // 4 lies on top of it.
        g.fillRect(w / 2 + 4, h / 2 + 4, w / 3, h / 3);
        g.setColor(colors[4]);
        g.fillRect(w / 2, h / 2, w / 3, h / 3);
        g.setFont(getFont().deriveFont(Font.BOLD));
        g.setColor(colors[3]);
        g.drawString(title, 6, row + 2);
        g.setFont(getFont());
        g.setColor(colors[1]);
        g.drawString("\u2022 " + bullet, 6, 2 * row + 6);
        g.setColor(colors[6]);
        int y = 3 * row + 8;
        g.drawString(link, 6, y);
        // Underlines the link 2 pixels below its baseline, spanning its width in the regular font.
        g.drawLine(6, y + 2, 6 + g.getFontMetrics().stringWidth(link), y + 2);
        int[] accents = {5, 7, 8, 9, 10, 11};
        // Six bars share the left half, with at least 2 pixels each: w 200 gives (100 - 12) / 6 =
        // 14. Bar i is (i + 2) * h / 24 tall, so h 120 gives 10 up to 35.
        int bar = Math.max(2, (w / 2 - 12) / accents.length);
        for (int i = 0; i < accents.length; i++) {
            g.setColor(colors[accents[i]]);
            g.fillRect(6 + i * bar, h - 6 - (i + 2) * h / 24, bar - 1, (i + 2) * h / 24);
        }
        g.setColor(colors[1]);
        // The frame is drawn last so it stays on top of the background fill.
        g.drawRect(0, 0, w - 1, h - 1);
    }
}
