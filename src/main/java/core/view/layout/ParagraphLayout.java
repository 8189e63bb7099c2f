/*
 * Measures the text of a text area line by line to size it. Width is the widest line; height is
 * each line's font height plus the extra spacing between lines. Both include the area's insets.
 * The alignment setters map 0, 1, 2 onto Swing's 0 to 1 alignment range.
 */
package core.view.layout;

import java.awt.FontMetrics;

import javax.swing.JTextArea;

/**
 * Text layout of a text area: width and height needed for all lines at the line spacing (paragraphs split at line breaks, no wrapping).
 */
public class ParagraphLayout {
    private final JTextArea area;

    /** Extra space between lines (pixels). */
    private int lineSpacing;

    public ParagraphLayout(JTextArea area) {
        this.area = area;
    }

    public void setLineSpacing(int spacing) {
        lineSpacing = spacing;
    }

    /**
     * Horizontal alignment of the text area in its space: 0 left, 1 center, 2 right.
     */
    public void setHorizontalAlignment(short alignment) {
        // Dividing by 2 gives 0, 0.5 or 1, so center (1) becomes 0.5.
        area.setAlignmentX(alignment / 2f);
    }

    /**
     * Vertical alignment: 0 top, 1 center, 2 bottom.
     */
    public void setVerticalAlignment(short alignment) {
        area.setAlignmentY(alignment / 2f);
    }

    /** Width of the longest line. */
    public float getPreferredWidth() {
        FontMetrics fm = area.getFontMetrics(area.getFont());
        int w = 0;
        // The -1 limit keeps trailing empty lines, so "a\n" counts as two lines.
        for (String line : area.getText().split("\n", -1)) {
            w = Math.max(w, fm.stringWidth(line));
        }
        return w + area.getInsets().left + area.getInsets().right;
    }

    /** Heights of the lines plus line spacing. */
    public float getPreferredHeight() {
        FontMetrics fm = area.getFontMetrics(area.getFont());
        int lines = area.getText().split("\n", -1).length;
        // Spacing is added only between lines: 3 lines of height 16 with spacing 4 give 48 + 8 =
        // 56, plus the insets.
        return lines * fm.getHeight() + (lines - 1) * lineSpacing + area.getInsets().top + area.getInsets().bottom;
    }
}
