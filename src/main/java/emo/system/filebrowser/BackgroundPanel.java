/*
 * Paints the side-bar colour, then draws the image stretched to the panel's full width and height
 * on every paint.
 */
package emo.system.filebrowser;

import emo.ebeans.EPanel;

import java.awt.Graphics;
import java.awt.Image;

/**
 * Base of the button bar: fills the background color, then tiles the image over the whole panel.
 */
class BackgroundPanel extends EPanel {
    private final Image image;

    BackgroundPanel(StartPanel owner, Image image) {
        this.image = image;
        setOpaque(true);
        setBackground(Theme.sideBarColor);
    }

    @Override
    protected void paintComponent(Graphics g) {
        // The panel is opaque, so super fills it with the background colour before the image is
        // drawn.
        super.paintComponent(g);
        g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
    }
}
