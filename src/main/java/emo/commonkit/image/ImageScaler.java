/*
 * Scales by one ratio, the smaller of the width and height ratios, so the result fits inside the
 * box; it can enlarge as well as shrink.
 */
package emo.commonkit.image;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Scales an image to fit width x height, keeping its proportions.
 */
public class ImageScaler {

    public static BufferedImage scale(BufferedImage image, int width, int height) {
        // A null image or a bound that is not positive returns the input unchanged.
        if (image == null || width <= 0 || height <= 0) {
            return image;
        }
        // Example: 400 x 200 into 100 x 100 gives ratio 0.25 and a 100 x 50 result.
        double ratio = Math.min((double) width / image.getWidth(), (double) height / image.getHeight());
        int w = Math.max(1, (int) Math.round(image.getWidth() * ratio));
        int h = Math.max(1, (int) Math.round(image.getHeight() * ratio));
        // The same object comes back when no resize is needed, so callers cannot count on getting
        // a copy.
        if (w == image.getWidth() && h == image.getHeight()) {
            return image;
        }
        // ARGB keeps transparency whatever the source image type.
        BufferedImage scaled = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = scaled.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, w, h, null);
        g.dispose();
        return scaled;
    }
}
