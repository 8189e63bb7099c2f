/*
 * Paints AlignButtons as small pictures of an option: text lines for table alignment (kind 1) and
 * drop caps (kind 10), or a circled character for enclosed characters (kind 7). Row, column and
 * direction settings are shared by every button that uses the same instance. Any button icon is
 * drawn on top of the pattern, followed by the border and the focus mark.
 */
package app.widget.align;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Look of AlignButton: draws the option's pattern on white; the selected button has a thicker border. A group of buttons shares one instance.
 * Patterns by kind: 1 text alignment in tables, 7 enclosed characters, 10 drop cap; other kinds only draw the button's image.
 */
public class AlignUi extends BasicButtonUI {
    private final byte kind;

    /** Row and column of the pattern (in drop cap patterns, the rows and columns of the dropped letter). */
    private int rowIndex, colIndex;

    /** Direction of the pattern's text: 0 horizontal, 1 vertical. */
    private int textDirection;

    public AlignUi(byte kind) {
        this.kind = kind;
    }

    public void setRowIndex(int row) {
        rowIndex = row;
    }

    public void setColIndex(int col) {
        colIndex = col;
    }

    public int getTextDirection() {
        return textDirection;
    }

    public void setTextDirection(int direction) {
        textDirection = direction;
    }

    @Override
    public void paint(Graphics g0, JComponent c) {
        AlignButton b = (AlignButton) c;
        // Works on a copy of the Graphics so that hints, fonts and strokes do not leak to the
        // caller. The copy is disposed at the end.
        Graphics2D g = (Graphics2D) g0.create();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int w = c.getWidth(), h = c.getHeight();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        Color ink = b.isEnabled() ? Color.DARK_GRAY : Color.LIGHT_GRAY;
        g.setColor(ink);
        // The margin is at least 4 pixels or one eighth of the width. With w = h = 48, m = 6 and
        // each of the five line slots is (48 - 12) / 5 = 7 pixels high.
        int index = b.alignIcon >= 0 ? b.alignIcon : b.index, m = Math.max(4, w / 8), lines = 5;
        int gap = (h - 2 * m) / lines;
        if (kind == 10 || kind == 1) {
            // text lines; with a drop cap the dropped letter takes rowIndex + 2 lines, colIndex from the text; in the margin the text shifts right as a whole
            int cap = kind == 10 && index > 0 ? (rowIndex + 2) * gap : 0, capW = cap;
            for (int i = 0; i < lines; i++) {
                int y = m + i * gap + gap / 2, x = m, len = w - 2 * m;
                // Index 2 indents every line past the letter. Index 1 indents only the lines whose
                // y lies above the bottom of the letter.
                if (kind == 10 && (index == 2 || index == 1 && y < m + cap)) {
                    x += capW + colIndex;
                    len -= capW + colIndex;
                }
                if (kind == 1) {
                    // Without wrapMode, odd lines are two thirds long. index % 3 then picks left,
                    // centre or right alignment: with w = 48, m = 6 and len = 24, centring starts
                    // the line at x = 12.
                    len = b.wrapMode || i % 2 == 0 ? len : len * 2 / 3;
                    x += index % 3 == 1 ? (w - 2 * m - len) / 2 : index % 3 == 2 ? w - 2 * m - len : 0;
                }
                g.drawLine(x, y, x + len, y);
            }
            if (cap > 0) {
                g.setFont(new Font("Serif", Font.BOLD, cap));
                // The baseline is raised by an eighth of the letter height so that the glyph stays
                // inside the capped lines.
                g.drawString("A", m, m + cap - cap / 8);
            }
        } else if (kind == 7) {
            // enclosed characters: none, shrink text, enlarge symbol
            int d = Math.min(w, h) - 2 * m, x = (w - d) / 2, y = (h - d) / 2;
            // Index 1 draws a smaller character (3/5 of the box), and other indexes draw 4/5.
            // Index 2 circles the full box, while index 1 gets a circle at 4/5 of the box.
            int size = index == 1 ? d * 3 / 5 : d * 4 / 5;
            if (index > 0) {
                int r = index == 2 ? d : d * 4 / 5;
                g.drawOval((w - r) / 2, (h - r) / 2, r, r);
            }
            g.setFont(new Font("Dialog", Font.PLAIN, size));
            g.drawString("字", x + (d - size) / 2, y + (d + size) / 2 - size / 8);
        }
        Icon icon = b.getIcon();
        if (icon != null) {
            icon.paintIcon(c, g, (w - icon.getIconWidth()) / 2, (h - icon.getIconHeight()) / 2);
        }
        // A selected button gets a 2-pixel blue border; other buttons get a 1-pixel gray border.
        g.setColor(b.isSelected() ? new Color(0, 84, 166) : Color.GRAY);
        g.setStroke(new BasicStroke(b.isSelected() ? 2 : 1));
        g.drawRect(1, 1, w - 2, h - 2);
        if (b.hasFocus()) {
            // The focus mark is a dotted rectangle drawn 3 pixels inside the border.
            g.setStroke(new BasicStroke(1, 0, 0, 1, new float[] {1, 1}, 0));
            g.drawRect(3, 3, w - 7, h - 7);
        }
        g.dispose();
    }
}
