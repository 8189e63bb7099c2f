/*
 * Paints a sample string one character at a time so that the character spacing, horizontal scale
 * and vertical offset held in a CharSpacingSettings can be seen against a light gray baseline. The
 * settings arrive through the constructor or through setSettings, which also repaints.
 * paintComponent reads them afresh on every paint and draws only the background while they are
 * null, which is also the state after dispose.
 */
package app.textspacing.preview;

import app.core.format.CharSpacingSettings;
import app.editor.style.ColorScheme;
import emo.ebeans.UIConstants;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * Preview of character settings: draws sample text by scale (horizontal), character spacing and position (raised, lowered), with the baseline as a gray line.
 */
public class PreviewPanel extends JPanel {
    private CharSpacingSettings settings;

    private ColorScheme scheme;

    /**
     * @param type the preview kind (0 text)
     * @param scheme the color scheme for the text color, may be null (black)
     * @param settings the settings at the start
     */
    public PreviewPanel(int type, ColorScheme scheme, Object settings) {
        this.scheme = scheme;
        this.settings = (CharSpacingSettings) settings;
        setBackground(Color.WHITE);
    }

    public void setSettings(CharSpacingSettings settings) {
        // Stores the result of settings.clone() rather than the argument itself, so a null
        // argument fails here before any repaint.
        this.settings = settings.clone();
        repaint();
    }

    public void dispose() {
        settings = null;
        scheme = null;
    }

    @Override
    protected void paintComponent(Graphics g0) {
        super.paintComponent(g0);
        if (settings == null) {
            return;
        }
        // Paints on a copy of the Graphics so the antialias hint and the scaled font stay off the
        // caller's context; the copy is disposed at the end.
        Graphics2D g = (Graphics2D) g0.create();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        String text = settings.getSampleText() != null ? settings.getSampleText() : "字符间距 AaBbCc";
        // A zoom of zero or below is treated as 1. The zoom stretches only x, through the font's
        // transform, so glyph height never changes.
        float zoom = settings.getZoom() > 0 ? settings.getZoom() : 1;
        Font font = new Font("Dialog", Font.PLAIN, UIConstants.DPIAdjust(16));
        g.setFont(font.deriveFont(java.awt.geom.AffineTransform.getScaleInstance(zoom, 1)));
        FontMetrics fm = g.getFontMetrics();
        // Spacing and offset are both scaled by 96/72; for example, a spacing of 3 gives a gap of
        // 4.0 after each character.
        float gap = settings.getSignedSpacing() * 96 / 72f;
        // Gaps fall only between characters, so n characters add n-1 gaps: a 5-character string 60
        // wide with a gap of 4 measures 76, and that width is what gets centered.
        float width = fm.stringWidth(text) + gap * (text.length() - 1);
        // Centers the ascent vertically: a height of 40 and an ascent of 16 put the baseline at
        // 28.
        int base = (getHeight() + fm.getAscent()) / 2;
        g.setColor(Color.LIGHT_GRAY);
        g.drawLine(4, base, getWidth() - 4, base);
        g.setColor(scheme != null ? scheme.getColors()[1] : Color.BLACK);
        float x = (getWidth() - width) / 2;
        // A positive offset raises the text: an offset of 3 draws it at base - 4.
        int y = base - Math.round(settings.getSignedOffset() * 96 / 72f);
        for (int i = 0; i < text.length(); i++) {
            String c = text.substring(i, i + 1);
            // Each character is drawn on its own so that x can advance by that character's own
            // width plus the gap.
            g.drawString(c, x, y);
            x += fm.stringWidth(c) + gap;
        }
        g.dispose();
    }
}
