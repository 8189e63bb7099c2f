/*
 * A group title label that paints its own text and a two-tone separator line instead of the normal
 * label look. Its preferred width is fixed when a width is given at construction and taken from
 * the label otherwise, and its height is always the scaled row height. The mnemonic underline uses
 * the label's displayed mnemonic index.
 */
package emo.ebeans;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
 * Group title: text at the left followed by a separator line to the right; only the line when the text is empty.
 */
public class ETitle extends ELabel {
    private static final Color LINE = new Color(200, 200, 200);

    /**
     * 0 or less means the label's own preferred width.
     */
    private final int width;

    /**
     * Title whose width is set by setBounds.
     */
    public ETitle(String text) {
        this(text, 0);
    }

    /**
     * Title width wide.
     */
    public ETitle(String text, int width) {
        super(text == null ? "" : text);
        this.width = width;
    }

    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        return new Dimension(width > 0 ? width : d.width, UIConstants.DPIAdjust(20));
    }

    /**
     * Puts it at (x, y) in the container at its preferred size, one dialog row (ITEM_SPACING) high.
     */
    public void added(Container parent, int x, int y) {
        EBeanUtilities.added(this, parent, x, y, 0, 0);
    }

    protected void paintComponent(Graphics g) {
        String text = getText();
        FontMetrics fm = g.getFontMetrics(getFont());
        // The line starts at the left edge when there is no text.
        int lineX = 0;
        if (text != null && !text.isEmpty()) {
            g.setFont(getFont());
            g.setColor(isEnabled() ? getForeground() : Color.GRAY);
            // The text starts at x 0; the baseline centres the font vertically in the height.
            BasicGraphicsUtils.drawStringUnderlineCharAt(this, (java.awt.Graphics2D) g, text, getDisplayedMnemonicIndex(), 0,
                (getHeight() - fm.getHeight()) / 2 + fm.getAscent());
            // 4 scaled pixels of gap separate the text from the line.
            lineX = fm.stringWidth(text) + UIConstants.DPIAdjust(4);
        }
        // When the text fills the width no line is drawn.
        if (lineX < getWidth()) {
            int y = getHeight() / 2;
            g.setColor(LINE);
            // A white line one pixel below the gray one gives an etched look.
            g.drawLine(lineX, y, getWidth() - 1, y);
            g.setColor(Color.WHITE);
            g.drawLine(lineX, y + 1, getWidth() - 1, y + 1);
        }
    }
}
