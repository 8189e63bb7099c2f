/*
 * Draws the label's icon as a rounded, blurred thumbnail framed by a thick border. The icon is
 * centred in an ARGB buffer the size of the label, clipped to a rounded square and blurred by
 * roundClip. A border is then stroked around it, with its thickness taken from the gap between
 * Theme.thumbSize and Theme.thumbImageSize.
 */
package emo.system.filebrowser;

import emo.commonkit.image.filter.BlurFilter;
import emo.ebeans.ELabel;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

class RoundedImageLabel extends ELabel {
	
	public RoundedImageLabel() {
	}
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.setColor(Theme.background);
		g.fillRect(0, 0, getWidth(), getHeight());
		// The icon must be a non-null ImageIcon. Both centring offsets come from the label width
		// and the icon height: a label 100 wide and an icon 80 high place the image at (10, 10).
		int w = getIcon().getIconHeight();
		// h is the frame margin; half of it is inset on each side for the border.
		int h = Theme.thumbSize - Theme.thumbImageSize;
		Image img = ((ImageIcon)getIcon()).getImage();
		BufferedImage bufimg = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics g2 = bufimg.createGraphics();
		g2.drawImage(img, (getWidth() - w) / 2, (getWidth() - w) / 2, null);
		g2.dispose();
		// The clipped square is getWidth() - h/2 on a side; for example, a width of 100 and h of
		// 12 give 94.
		g.drawImage(roundClip(bufimg, 0, 0, getWidth() - h / 2, 2), 0, 0, this);
		Graphics2D g2d = (Graphics2D)g;
		g2d.setColor(Theme.borderColor);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// The stroke is 1.1 times half the margin and is centred on a rectangle inset by half the
		// margin.
		g2d.setStroke(new BasicStroke(1.1f * h / 2));
		g2d.drawRoundRect(h / 2, h / 2, getWidth() - 1 * h, getHeight() - 1 * h, getWidth() - h, getHeight() - h);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);		

	}

	private BufferedImage roundClip(BufferedImage src, int x, int y, int height, int stroke)
	{
		
		// With stroke 2 the clip starts at 1 and is height-2 on each side, and its corner arcs are
		// nearly that large, so the shape is close to a circle.
		int offset = stroke / 2;
		BufferedImage dest = new BufferedImage(height, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = dest.createGraphics();
		g2.setClip(new RoundRectangle2D.Double(offset, offset, height - stroke, height - stroke, height - stroke - 1, height - stroke - 1));
		g2.translate(-x, -y);
		g2.drawImage(src, offset, offset, null);
		g2.dispose();
		// The blur writes back into dest, and that image is returned.
		return new BlurFilter(2.0F).filter(dest, dest);
	}

}
