/*
 * Fills its whole area with the background and, unless hidden, draws the text centered across the
 * width. Vertically the text is centered in a line as tall as the larger of the font height and
 * the list's fixed cell height.
 */
package app.ui.options;

import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JList;

/**
 * Label showing one line of text centered (such as a line number); the text can be hidden, leaving only the background. Row height comes from the cell height of list rows.
 */
public class CenteredLabel extends JComponent {
    private final String text;

    private final JList<?> rows;

    private boolean textVisible = true;

    public CenteredLabel(String text, JList<?> rows) {
        this.text = text;
        this.rows = rows;
        setOpaque(true);
    }

    /**
     * The repaint makes a toggle show at once.
     */
    public void setTextVisible(boolean visible) {
        textVisible = visible;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        if (textVisible) {
            g.setColor(getForeground());
            g.setFont(getFont());
            FontMetrics fm = g.getFontMetrics();
            // JList reports -1 when no fixed cell height is set, so the font height wins. With
            // cell height 20, font height 14 and ascent 11, the baseline is (20 - 14) / 2 + 11 =
            // 14.
            int line = Math.max(fm.getHeight(), rows.getFixedCellHeight());
            g.drawString(text, (getWidth() - fm.stringWidth(text)) / 2, (line - fm.getHeight()) / 2 + fm.getAscent());
        }
    }
}
