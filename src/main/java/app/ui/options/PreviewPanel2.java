/*
 * Draws SAMPLE 4 from the left edge with its baseline at ascent + 2, so the glyph tops sit about 2
 * below the top. The background is filled only when the component is opaque; otherwise whatever
 * lies behind it shows through.
 */
package app.ui.options;

import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Shows a line of sample code in the set font, foreground and background colors.
 */
public class PreviewPanel2 extends JComponent {
    static final String SAMPLE = "AaBbYyZz int i = 0; // \u4ee3\u7801";

    @Override
    protected void paintComponent(Graphics g) {
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        g.setColor(getForeground());
        g.setFont(getFont());
        g.drawString(SAMPLE, 4, g.getFontMetrics().getAscent() + 2);
    }
}
