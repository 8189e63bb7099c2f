/*
 * Holds the text and the bracket style and draws them centered; updatePreview replaces both and
 * repaints. Brackets use a font twice the normal size, while the two halves of the text use the
 * normal font, stacked within the bracket's height.
 */
package app.dialog.preview;

import emo.ebeans.UIConstants;
import emo.system.AppContext2;
import emo.system.link.ClipItem;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Preview of two lines in one: the text is split into an upper and a lower line within one line's height, optionally in brackets.
 */
public class PreviewPanel extends JPanel {
    /** Left and right brackets of bracket styles 1..4. */
    private static final String BRACKETS = "()[]<>{}";

    private String text;

    /**
     * Must stay between 0 and 4 for the substring indexes in paintComponent; 0 means no brackets.
     */
    private int bracket;

    /**
     * Starts with bracket style 0; type and context are not stored.
     */
    public PreviewPanel(int type, String text, AppContext2 context) {
        this.text = text;
        setBackground(Color.white);
        setBorder(BorderFactory.createLineBorder(Color.gray));
    }

    /**
     * Repaints from the result [text or ClipItem, bracket style 0..4].
     */
    public void updatePreview(List result) {
        Object t = result.get(0);
        // A ClipItem contributes its text; any other element that is not a String throws
        // ClassCastException.
        text = t instanceof ClipItem ? ((ClipItem) t).getText() : (String) t;
        bracket = (Integer) result.get(1);
        repaint();
    }

    public void dispose() {
        // After this call, paintComponent draws nothing until updatePreview supplies new text.
        text = null;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (text == null || text.isEmpty()) {
            return;
        }
        Font small = UIConstants.FONT, big = small.deriveFont(small.getSize2D() * 2);
        FontMetrics sm = g.getFontMetrics(small), bm = g.getFontMetrics(big);
        // The upper half takes the extra character of an odd length, e.g. "abcde" gives "abc" and
        // "de".
        String top = text.substring(0, (text.length() + 1) / 2), bottom = text.substring(top.length());
        // Style n takes characters 2n-2 and 2n-1, e.g. style 3 gives "<" and ">".
        String open = bracket > 0 ? BRACKETS.substring(2 * bracket - 2, 2 * bracket - 1) : "";
        String close = bracket > 0 ? BRACKETS.substring(2 * bracket - 1, 2 * bracket) : "";
        // Only the upper half is measured; by character count it is never shorter than the lower
        // half.
        int width = bm.stringWidth(open) + sm.stringWidth(top) + bm.stringWidth(close);
        // The baseline centers the big font's ascent-minus-descent box vertically in the panel.
        int x = (getWidth() - width) / 2, base = (getHeight() + bm.getAscent() - bm.getDescent()) / 2;
        g.setColor(Color.black);
        g.setFont(big);
        g.drawString(open, x, base);
        g.drawString(close, x + bm.stringWidth(open) + sm.stringWidth(top), base);
        g.setFont(small);
        x += bm.stringWidth(open);
        // The upper half is raised by one small-font line height less its descent, so both halves
        // fit within the bracket's height.
        g.drawString(top, x, base - sm.getHeight() + sm.getDescent());
        g.drawString(bottom, x, base);
    }
}
