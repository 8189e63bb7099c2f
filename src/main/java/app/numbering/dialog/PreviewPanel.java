/*
 * Paints a numbered list sample from a copy of a number format, plus separate alignment, tab and
 * indent values that the dialog updates through setters. The constructor seeds those values from
 * the format. setNumberFormat replaces only the labels' format, so the positions must be set on
 * their own. No setter repaints.
 */
package app.numbering.dialog;

import app.core.format.CharSpacingSettings;
import app.core.format.number.NumberFormat;
import app.editor.props.DocPropertyReader;
import emo.ebeans.UIConstants;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;

/**
 * Preview of a numbered list: lines numbered paragraphs of two lines each (gray bars stand for text). The number sits at the aligned position by alignment; the first line's text starts
 * after the number (at the tab stop when there is one), the second line at the indent position; the number is scaled, raised or lowered by the character settings. Horizontally 1 pixel is about 1/2 pt.
 */
public class PreviewPanel extends JComponent {
    private static final long serialVersionUID = 1L;

    private NumberFormat format;

    private final int lines;

    private CharSpacingSettings chars;

    private int position;

    private float align, tab, indent;

    public PreviewPanel(NumberFormat format, int width, int height, int lines, DocPropertyReader list, int listKind,
        boolean readOnly) {
        this.lines = lines;
        setNumberFormat(format);
        align = format.getAlignPosition();
        tab = format.getTabPosition();
        indent = format.getIndent();
        position = format.getAlignment();
        setSize(width, height);
    }

    public void setNumberFormat(NumberFormat format) {
        this.format = (NumberFormat) format.clone();
    }

    public void setCharSettings(CharSpacingSettings settings) {
        // Null means no zoom and no raise or lower.
        chars = settings;
    }

    /** Alignment of the number: 0 left, 1 center, 2 right. */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setAlignPosition(float v) {
        align = v;
    }

    public void setTabPosition(float v) {
        tab = v;
    }

    public void setIndent(float v) {
        indent = v;
    }

    /** Text for the font dialog's preview: the first number. */
    public String getSampleText() {
        return format.format(format.getStartNumber());
    }

    @Override
    protected void paintComponent(Graphics g0) {
        Graphics2D g = (Graphics2D) g0;
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, getWidth(), getHeight());
        // Each sample paragraph takes two rows of height lineH inside margin m, e.g. height 116, m
        // 8 and 3 lines give (116 - 16) / 6 = 16.
        int m = UIConstants.DPIAdjust(8), lineH = (getHeight() - 2 * m) / (2 * lines);
        // Point values are multiplied by scale, so when DPIAdjust(1) is 1 an 18 pt indent sits 9
        // pixels past the margin.
        float scale = UIConstants.DPIAdjust(1) / 2f;
        float zoom = chars != null && chars.getZoom() > 0 ? chars.getZoom() : 1;
        // Offset mode 1 raises the number, mode 2 lowers it, and other modes keep the baseline;
        // rise is subtracted from y.
        int rise = chars == null ? 0 : (int) (chars.getOffsetMode() == 1 ? chars.getOffset() : chars.getOffsetMode() == 2 ? -chars.getOffset() : 0);
        g.setFont(UIConstants.FONT.deriveFont(UIConstants.FONT.getSize2D() * zoom));
        for (int i = 0; i < lines; i++) {
            int y = m + 2 * i * lineH;
            String label = format.format(format.getStartNumber() + i);
            int w = g.getFontMetrics().stringWidth(label), x = m + (int) (align * scale);
            // Centering shifts the number left by half its width and right alignment by its full
            // width, so the aligned position marks its middle or end.
            x -= position == 1 ? w / 2 : position == 2 ? w : 0;
            g.setColor(Color.BLACK);
            g.drawString(label, x, y + lineH - UIConstants.DPIAdjust(3) - rise);
            // Text starts 2 pixels after the number or at the tab stop, whichever is further
            // right; with tabs off only the number counts.
            int text = Math.max(x + w + UIConstants.DPIAdjust(2), format.isTabOff() ? 0 : m + (int) (tab * scale));
            g.setColor(Color.LIGHT_GRAY);
            int bar = Math.max(2, lineH / 3);
            g.fillRect(text, y + (lineH - bar) / 2, getWidth() - m - text, bar);
            g.fillRect(m + (int) (indent * scale), y + lineH + (lineH - bar) / 2, getWidth() - 2 * m - (int) (indent * scale), bar);
        }
    }
}
