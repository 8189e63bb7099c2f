/*
 * Wraps the FontMetrics that a Swing JLabel reports for a font and forwards every measurement to
 * them, so widths match what controls paint. FontUtility caches one instance per Font, and the
 * package-private constructor keeps creation inside this package.
 */
package emo.commonkit.font;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.font.FontRenderContext;

import javax.swing.JLabel;

/**
 * Font metrics: text width and height by the metrics used to paint controls. Got from FontUtility.getFontMetrics.
 */
public class EFontMetrics extends FontMetrics {
    /**
     * One shared label serves only to obtain FontMetrics for any font; it is never added to a
     * window here.
     */
    private static final JLabel SOURCE = new JLabel();

    private final FontMetrics metrics;

    EFontMetrics(Font font) {
        // The superclass keeps the font for getFont, while every measurement is taken from
        // metrics.
        super(font);
        metrics = SOURCE.getFontMetrics(font);
    }

    public int getAscent() {
        return metrics.getAscent();
    }

    public int getDescent() {
        return metrics.getDescent();
    }

    public int getLeading() {
        return metrics.getLeading();
    }

    public int getMaxAscent() {
        return metrics.getMaxAscent();
    }

    public int getMaxDescent() {
        return metrics.getMaxDescent();
    }

    public int getMaxAdvance() {
        return metrics.getMaxAdvance();
    }

    public int charWidth(char ch) {
        return metrics.charWidth(ch);
    }

    public int charWidth(int codePoint) {
        return metrics.charWidth(codePoint);
    }

    public int charsWidth(char[] data, int off, int len) {
        return metrics.charsWidth(data, off, len);
    }

    public int stringWidth(String str) {
        // A null string measures 0 instead of being passed to the wrapped metrics.
        return str == null ? 0 : metrics.stringWidth(str);
    }

    public int[] getWidths() {
        return metrics.getWidths();
    }

    public FontRenderContext getFontRenderContext() {
        return metrics.getFontRenderContext();
    }
}
