package engine.graphics;

import java.awt.image.BufferedImage;

/**
 * Stand-in for the engine's picture: its image and its format (an engine.attr.ImageSource).
 */
public class Picture implements engine.attr.ImageSource {
    protected BufferedImage image;

    private final String format;

    public Picture(BufferedImage image, String format) {
        this.image = image;
        this.format = format;
    }

    public BufferedImage getImage() {
        return image;
    }

    /** Picture content (without effects such as shadow). */
    public BufferedImage getContentImage() {
        return image;
    }

    public String getFormat() {
        return format;
    }
}
