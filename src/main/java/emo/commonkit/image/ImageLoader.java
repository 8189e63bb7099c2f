package emo.commonkit.image;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Reads image files.
 */
public class ImageLoader {

	/**
	 * The image in the file at path, or null when it cannot be read. The size is the one the
	 * caller will scale to; flags are reserved (0).
	 */
	public BufferedImage loadImage(String path, int width, int height, int flags) {
		try {
			return ImageIO.read(new File(path));
		} catch (Exception e) {
			return null;
		}
	}
}
