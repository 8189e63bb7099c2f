package engine.data;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Stand-in for the engine's content of a picture shape: the picture (engine.graphics.Picture) read
 * from its file, read again by refresh, and how much of each side is cropped (percent).
 */
public class PictureContent extends engine.graphics.Picture implements emo.interfaces.graphics.SolidContentInterface {
    private final File file;

    private float cropLeft, cropRight, cropTop, cropBottom;

    public PictureContent(File file) throws IOException {
        super(ImageIO.read(file), file.getName().substring(file.getName().lastIndexOf('.') + 1));
        this.file = file;
    }

    /** Reads the picture file again. */
    public void refresh() {
        try {
            BufferedImage img = ImageIO.read(file);
            if (img != null) {
                image = img;
            }
        } catch (IOException e) {
            // Keeps the old picture when it cannot be read
        }
    }

    public String getFilePath() { return file.getPath(); }

    public float getCropLeft() { return cropLeft; }
    public float getCropRight() { return cropRight; }
    public float getCropTop() { return cropTop; }
    public float getCropBottom() { return cropBottom; }
    public void setCropLeft(float v) { cropLeft = v; }
    public void setCropRight(float v) { cropRight = v; }
    public void setCropTop(float v) { cropTop = v; }
    public void setCropBottom(float v) { cropBottom = v; }
}
