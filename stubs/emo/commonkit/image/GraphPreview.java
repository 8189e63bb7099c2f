package emo.commonkit.image;

import emo.gz.actions.write.HandWriteUtilities;

import java.awt.Image;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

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
        byte[] png = HandWriteUtilities.imageToBinary(image, "png");
        try {
            return png != null && Files.write(Paths.get(path), png) != null;
        } catch (IOException e) {
            return false;
        }
    }
}
