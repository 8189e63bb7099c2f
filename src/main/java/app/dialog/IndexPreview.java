/*
 * Renders a fixed set of sample index entries directly onto the panel, reading the alignment,
 * leader, format and style fields set through the setters; callers must repaint after changing
 * them. Fonts come from FunctionSource, so the plain and emphasized faces are cached and shared.
 * Run-in style joins each main entry and its subentries into one text line, while indented style
 * draws one entry per line, with optional right-aligned numbers and a leader.
 */
package app.dialog;

import emo.ebeans.UIConstants;

import app.ui.CommonMetrics;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * Print preview of the index options page: draws a few sample entries by type (0 indented, 1 run-in), right-aligned page numbers, tab leader and format.
 */
public class IndexPreview extends JPanel {
    /** Sample entries: {text, level (0 main entry, 1 subentry), page number}. */
    private static final Object[][] ENTRIES = {{"Aa", 0, "1"}, {"Ab", 1, "2"}, {"Ac", 1, "3"}, {"Ba", 0, "4"},
        {"Bb", 1, "5"}, {"Ca", 0, "6"}};

    /**
     * Width given at construction; it sets the right margin instead of the live component width.
     */
    private final int width;

    private boolean rightAlign;

    /**
     * leaderIndex 0 means no leader; styleIndex 1 selects run-in layout, and any other value gives
     * indented layout.
     */
    private int leaderIndex, formatIndex, styleIndex;

    /**
     * A width x height preview; draws a border when border is true.
     */
    public IndexPreview(int width, int height, boolean border) {
        // Null layout: the panel has no children and draws everything in paintComponent.
        super(null);
        this.width = width;
        setBackground(Color.WHITE);
        if (border) {
            setBorder(javax.swing.BorderFactory.createLineBorder(Color.GRAY));
        }
    }

    public void setRightAlign(boolean rightAlign) {
        this.rightAlign = rightAlign;
    }

    public void setLeaderIndex(int index) {
        leaderIndex = index;
    }

    public void setFormatIndex(int index) {
        formatIndex = index;
    }

    public void setStyleIndex(int index) {
        styleIndex = index;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Formats 1 and 6 bold the main entries, formats 2 and 4 use italics
        Font plain = FunctionSource.getFont(Font.PLAIN), main = FunctionSource.getFont(formatIndex == 1
            || formatIndex == 6 ? Font.BOLD : formatIndex == 2 || formatIndex == 4 ? Font.ITALIC : Font.PLAIN);
        FontMetrics fm = g.getFontMetrics(plain);
        // The first baseline sits one ascent plus 4 pixels below the top; each line then advances
        // by the font height plus 2.
        int x0 = CommonMetrics.LINE_OFFSET, right = width - CommonMetrics.LINE_OFFSET, y = fm.getAscent() + 4;
        // Holds the run-in line being built; null until the first main entry is reached.
        StringBuilder line = null;
        g.setColor(Color.BLACK);
        for (Object[] e : ENTRIES) {
            boolean sub = (Integer) e[1] == 1;
            if (styleIndex == 1) {
                // Run-in: subentries follow the main entry, separated by semicolons
                if (!sub && line != null) {
                    // A new main entry flushes the previous line before starting its own; e.g.
                    // reaching "Ba" draws "Aa, 1; Ab, 2; Ac, 3".
                    g.drawString(line.toString(), x0, y);
                    y += fm.getHeight() + 2;
                }
                // ENTRIES must start with a main entry, because a subentry appends to the line
                // already in progress.
                line = sub ? line.append("; ").append(e[0]).append(", ").append(e[2])
                    : new StringBuilder().append(e[0]).append(", ").append(e[2]);
                continue;
            }
            // Subentries are indented 12 DPI-adjusted pixels.
            int x = sub ? x0 + UIConstants.DPIAdjust(12) : x0;
            g.setFont(sub ? plain : main);
            g.drawString((String) e[0], x, y);
            // end is measured in the font just set, so bold or italic widths count; a 3-pixel gap
            // follows the text.
            int end = x + g.getFontMetrics().stringWidth((String) e[0]) + 3;
            if (rightAlign) {
                // Page numbers end at width minus LINE_OFFSET and are measured in the plain font.
                int numX = right - fm.stringWidth((String) e[2]);
                g.drawString((String) e[2], numX, y);
                if (leaderIndex > 0) {
                    Graphics2D g2 = (Graphics2D) g;
                    // Dash patterns: 1 gives dots {1, 2}, 2 gives dashes {3, 2}, and any other
                    // value a solid line, because its gap is 0.
                    g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f,
                        leaderIndex == 1 ? new float[] {1f, 2f} : leaderIndex == 2 ? new float[] {3f, 2f}
                        : new float[] {1f, 0f}, 0f));
                    g2.drawLine(end, y, numX - 3, y);
                    // Restores a default stroke, so later drawing with this Graphics is not
                    // dashed.
                    g2.setStroke(new BasicStroke());
                }
            } else {
                // Without right alignment the number follows the text, starting at end - 3 to undo
                // the gap, e.g. "Aa, 1".
                g.drawString(", " + e[2], end - 3, y);
            }
            y += fm.getHeight() + 2;
        }
        // The run-in loop never flushes its last line, so it is drawn here, e.g. "Ca, 6".
        if (line != null) {
            g.setFont(plain);
            g.drawString(line.toString(), x0, y);
        }
    }

    /**
     * Releases the preview; it is no longer used.
     */
    public void release() {
        // The panel holds no child components, and the fonts cached in FunctionSource are left
        // untouched.
        removeAll();
    }
}
