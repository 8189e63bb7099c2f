package emo.commonkit.image;

/**
 * Gives the program's image loader.
 */
public class ImageLoaderFactory {
	private static final ImageLoader LOADER = new ImageLoader();

	public static ImageLoader getLoader() {
		return LOADER;
	}
}
