/*
 * One abstract method that ImageLoaderFactory supplies as a method reference; loadImage only
 * forwards to it.
 */
package emo.commonkit.image;

import java.awt.image.BufferedImage;

/**
 * Reads a file as an image: a picture as it is, a document as a preview of its first page.
 */
public interface ImageLoader {

    /**
     * The file at path; width x height is the preview's size (not used for pictures), flags are
     * not used yet. Null when the file cannot be read.
     */
    BufferedImage load(String path, int width, int height, int flags);

    /** The same as load. */
    default BufferedImage loadImage(String path, int width, int height, int flags) {
        // The arguments pass unchanged, so implementations need to provide load only.
        return load(path, width, height, flags);
    }
}
