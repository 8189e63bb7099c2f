/*
 * Builds an 8 by 8 ARGB image from a table of row bitmasks and wraps it in a TexturePaint that
 * repeats every 8 pixels.
 */
package emo.dialog.texture;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

/**
 * Pattern fills.
 */
public final class TextureUtil {
    /** 8x8 patterns, one byte per row (high bit left): 0 none, 1 solid, 2 50% gray. */
    private static final int[][] PATTERNS = {null, {255, 255, 255, 255, 255, 255, 255, 255}, {170, 85, 170, 85, 170, 85, 170, 85}};

    private TextureUtil() {
    }

    /** Fill of pattern pattern: pattern dots in foreground fg, the rest in background bg (null is transparent); null when there is no such pattern. */
    public static TexturePaint createTexturePaint(int pattern, Color fg, Color bg) {
        // Index 0 and any index outside the table answer null, so the table's null entry is never
        // read.
        if (pattern <= 0 || pattern >= PATTERNS.length) {
            return null;
        }
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                // The mask 128 >> x selects column x counted from the left: x = 0 tests 128 and x
                // = 7 tests 1.
                Color c = (PATTERNS[pattern][y] & (128 >> x)) != 0 ? fg : bg;
                // A null color writes ARGB 0, a fully transparent pixel.
                image.setRGB(x, y, c == null ? 0 : c.getRGB());
            }
        }
        return new TexturePaint(image, new Rectangle(0, 0, 8, 8));
    }
}
