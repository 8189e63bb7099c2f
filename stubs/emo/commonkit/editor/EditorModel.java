/*
 * Holds a media address and a fixed picture.
 */
package emo.commonkit.editor;

import java.awt.Image;
import java.net.URL;

/**
 * Stand-in for the engine's content of a media object (a video or sound in a shape): the address of
 * its media and the picture it shows.
 */
public class EditorModel implements emo.interfaces.graphics.SolidContentInterface {
    /** Address of the media. */
    public URL url;

    private final Image image;

    public EditorModel(URL url, Image image) {
        this.url = url;
        this.image = image;
    }

    public Image getEditorImage() {
        return image;
    }
}
