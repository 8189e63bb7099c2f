package emo.commonkit.image;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Stand-in for the engine's picture writer: writes an image to a file as PNG (format 3).
 */
public final class GraphPreview {
    private GraphPreview() {
    }

    /** Writes image as a PNG file at path; false when it cannot be written or there is no image. */
    public static boolean saveImage(Image image, String path, int format) {
        if (image == null || image.getWidth(null) <= 0 || image.getHeight(null) <= 0) {
            return false;
        }
        BufferedImage b = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = b.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        try {
            return ImageIO.write(b, "png", new File(path));
        } catch (IOException e) {
            return false;
        }
    }
}
