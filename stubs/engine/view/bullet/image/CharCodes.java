package engine.view.bullet.image;

import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Stand-in for the engine's loader of picture bullets: the picture at path, or else the picture's
 * own bytes (source); null when neither can be read.
 */
public final class CharCodes {
    private CharCodes() {
    }

    public static Image loadImage(String path, Object source) {
        try {
            if (path != null && new File(path).isFile()) {
                return ImageIO.read(new File(path));
            }
            return source instanceof byte[] ? ImageIO.read(new ByteArrayInputStream((byte[]) source)) : null;
        } catch (IOException e) {
            return null;
        }
    }
}
