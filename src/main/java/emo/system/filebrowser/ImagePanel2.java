/*
 * Opaque white panel that paints its image over the background, stretched to the panel's whole
 * size.
 */
package emo.system.filebrowser;

import emo.ebeans.EPanel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Base of the browser bar on the right of the home page: an image tiled on white.
 */
class ImagePanel2 extends EPanel {
    private final Image image;

    ImagePanel2(RecentDocPanel owner, Image image) {
        this.image = image;
        setOpaque(true);
        setBackground(Color.WHITE);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Scaling to the panel's width and height stretches one copy of the image. Passing this as
        // the observer repaints the panel when a still-loading image arrives.
        g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
    }
}
