/*
 * Opaque panel that stretches its image to its current size, or outlines itself in white when no
 * image is set.
 */
package emo.system.filebrowser;

import emo.ebeans.EPanel;

import java.awt.Color;

import javax.swing.ImageIcon;

public class ImagePanel extends EPanel {
	
	private java.awt.Image image;
	
	public ImagePanel(ImageIcon icon) {
		setOpaque(true);
		setImage(icon != null ? icon.getImage() : null);
	}
	
	/**
	 * Repaints at once, so a new or null image shows without any further call.
	 */
	public void setImage(java.awt.Image i) {
		image = i;
		repaint();
	}
	
	protected void paintComponent(java.awt.Graphics g) {
		int width = getWidth();
		int height = getHeight();
		if (image != null)
			g.drawImage(image, 0, 0, width, height, this);
		else {
			g.setColor(Color.WHITE);
			g.drawRect(0, 0, width, height);
		}
	}
}
