/*
 * Holds the editable settings of one inline picture and redraws the picture on each change. of
 * attaches a single PicFormat to the picture's character run through the FORMAT attribute, so
 * later lookups return the same object; every setter stores its field and calls render, which
 * rebuilds an image from the untouched original copy and replaces the run's icon. A Swing Position
 * keeps the run located as the text around it changes.
 */
package engine.model.picture;

import app.document.model.core.DocumentCore;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Format of a picture in a text document: brightness, contrast (0 to 100, default 50), color mode (0 auto, 1 grayscale, 2 black and white, 3 washout),
 * crop of the four sides (points) and transparent color. Each change redraws the picture in the document from the original. The format is kept in attribute FORMAT of the picture's text.
 */
public class PicFormat {
    public static final String FORMAT = "picFormat";

    private final DocumentCore doc;

    private final Position at;

    /**
     * ARGB copy of the first image, drawn once; every render starts from it, so repeated edits
     * never compound.
     */
    private final BufferedImage original;

    private int brightness = 50, contrast = 50, colorMode;

    private float cropLeft, cropTop, cropRight, cropBottom;

    private boolean transparentBackground;

    private Color transparencyColor;

    /**
     * Drawing into a TYPE_INT_ARGB buffer lets render read pixels with getRGB whatever kind of
     * Image the source was.
     */
    private PicFormat(DocumentCore doc, Position at, Image image) {
        this.doc = doc;
        this.at = at;
        original = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
        original.getGraphics().drawImage(image, 0, 0, null);
    }

    /** Format of the picture at offset in doc; null if there is no picture there. */
    public static PicFormat of(DocumentCore doc, int offset) {
        Element run = doc.getContent().getCharacterElement(offset);
        Object f = run.getAttributes().getAttribute(FORMAT);
        Icon icon = StyleConstants.getIcon(run.getAttributes());
        // A run that already carries a format, or that has no ImageIcon, is left as it is; null is
        // returned when neither exists.
        if (f == null && icon instanceof ImageIcon) {
            try {
                f = new PicFormat(doc, doc.getContent().createPosition(run.getStartOffset()), ((ImageIcon) icon).getImage());
            } catch (javax.swing.text.BadLocationException e) {
                throw new IllegalStateException(e);
            }
            SimpleAttributeSet attrs = new SimpleAttributeSet();
            attrs.addAttribute(FORMAT, f);
            // Adds FORMAT to the single picture character without replacing its other attributes
            // (replace is false).
            doc.getContent().setCharacterAttributes(run.getStartOffset(), 1, attrs, false);
        }
        return (PicFormat) f;
    }

    public int getBrightnessLevel() { return brightness; }
    public int getContrastLevel() { return contrast; }
    public int getColorMode() { return colorMode; }
    public float getCropLeftValue() { return cropLeft; }
    public float getCropTopValue() { return cropTop; }
    public float getCropRightValue() { return cropRight; }
    public float getCropBottomValue() { return cropBottom; }
    public boolean isTransparentBackground() { return transparentBackground; }
    public Color getTransparencyColorValue() { return transparencyColor; }

    /**
     * Fractional levels are rounded, e.g. 62.5 becomes 63.
     */
    public void setBrightnessLevel(double level) { updateBrightnessLevel((int) Math.round(level)); }
    public void setContrastLevel(double level) { updateContrastLevel((int) Math.round(level)); }
    public void updateBrightnessLevel(int level) { brightness = level; render(); }
    public void updateContrastLevel(int level) { contrast = level; render(); }
    public void setColorMode(int mode) { colorMode = mode; render(); }
    public void setCropLeftValue(float v) { cropLeft = v; render(); }
    public void setCropTopValue(float v) { cropTop = v; render(); }
    public void setCropRightValue(float v) { cropRight = v; render(); }
    public void setCropBottomValue(float v) { cropBottom = v; render(); }
    public void setTransparentBackground(boolean on) { transparentBackground = on; render(); }
    public void setTransparencyColorValue(Color c) { transparencyColor = c; render(); }

    /** The picture now drawn in the document. */
    public BufferedImage getImage() {
        Image img = ((ImageIcon) StyleConstants.getIcon(doc.getContent().getCharacterElement(at.getOffset()).getAttributes())).getImage();
        // Before the first render the icon may hold an image that is not a BufferedImage, and in
        // that case the original copy is returned.
        return img instanceof BufferedImage ? (BufferedImage) img : original;
    }

    /** Draws the picture from the original by the format (cropping at 96 dpi) and puts it back in the document. */
    private void render() {
        int l = px(cropLeft), t = px(cropTop);
        // Crops are converted to pixels and removed from each side, keeping at least 1 by 1; e.g.
        // a 200 px wide picture with cropLeft 36 pt (48 px) and cropRight 0 comes out 152 px wide.
        int w = Math.max(1, original.getWidth() - l - px(cropRight)), h = Math.max(1, original.getHeight() - t - px(cropBottom));
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        // Drawing at -l, -t shifts the cropped-off left and top parts outside the new image.
        g.drawImage(original, -l, -t, null);
        g.dispose();
        int b = colorMode == 3 ? 85 : brightness, c = colorMode == 3 ? 15 : contrast;
        float scale = c / 50f;
        // Level 50 is neutral: brightness 50 with contrast 50 gives scale 1 and offset 0.
        // Brightness 60 adds 51 to each channel; contrast 100 gives scale 2 and offset -128, so a
        // channel value of 100 becomes 72. RescaleOp clamps results to 0 to 255.
        float offset = 128 * (1 - scale) + (b - 50) * 255 / 50f;
        // Alpha gets scale 1 and offset 0, so it passes through unchanged.
        img = new RescaleOp(new float[] {scale, scale, scale, 1}, new float[] {offset, offset, offset, 0}, null).filter(img, null);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int argb = img.getRGB(x, y), r = argb >> 16 & 255, gr = argb >> 8 & 255, bl = argb & 255;
                // Transparency is tested on the original pixel at the same place, clamped to its
                // edges, not on the adjusted pixel.
                int o = original.getRGB(Math.min(x + l, original.getWidth() - 1), Math.min(y + t, original.getHeight() - 1));
                if (colorMode == 1 || colorMode == 2) {
                    // Gray is weighted 30, 59 and 11 percent from red, green and blue; black and
                    // white then maps values below 128 to 0 and the rest to 255.
                    int v = (r * 30 + gr * 59 + bl * 11) / 100;
                    r = gr = bl = colorMode == 2 ? v < 128 ? 0 : 255 : v;
                }
                boolean clear = transparentBackground && transparencyColor != null && (o & 0xffffff) == (transparencyColor.getRGB() & 0xffffff);
                // A pixel that matches the transparency color gets alpha 0; all others keep the
                // adjusted alpha.
                img.setRGB(x, y, (clear ? 0 : argb & 0xff000000) | r << 16 | gr << 8 | bl);
            }
        }
        SimpleAttributeSet attrs = new SimpleAttributeSet();
        StyleConstants.setIcon(attrs, new ImageIcon(img));
        // Only the icon is replaced (replace is false), so FORMAT stays attached to the run.
        doc.getContent().setCharacterAttributes(at.getOffset(), 1, attrs, false);
    }

    private static int px(float points) {
        return Math.round(points * 96 / 72);
    }
}
