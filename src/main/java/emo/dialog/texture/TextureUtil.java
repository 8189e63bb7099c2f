package emo.dialog.texture;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

/**
 * 图案填充。
 */
public final class TextureUtil {
    /** 8x8 的图案，每行一个字节（高位在左）：0 无，1 实心，2 50% 灰。 */
    private static final int[][] PATTERNS = {null, {255, 255, 255, 255, 255, 255, 255, 255}, {170, 85, 170, 85, 170, 85, 170, 85}};

    private TextureUtil() {
    }

    /** 图案 pattern 的填充：图案的点为前景色 fg，其余为背景色 bg（null 为透明）；没有这种图案时为 null。 */
    public static TexturePaint createTexturePaint(int pattern, Color fg, Color bg) {
        if (pattern <= 0 || pattern >= PATTERNS.length) {
            return null;
        }
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                Color c = (PATTERNS[pattern][y] & (128 >> x)) != 0 ? fg : bg;
                image.setRGB(x, y, c == null ? 0 : c.getRGB());
            }
        }
        return new TexturePaint(image, new Rectangle(0, 0, 8, 8));
    }
}
