package app.slide.view;

import app.slide.placeholder.Document2;
import app.slide.placeholder.PageDocument;

import emo.interfaces.graphics.ISolidObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * Stand-in for the engine's renderer of a presentation page into a picture, which the web editor
 * sends to browsers: a white page the size of the presentation's slides (720 x 540 points without
 * one) with the page's shapes drawn by emo.commonkit.SolidImageKit at their places.
 */
public final class DateFormats {
    private DateFormats() {
    }

    public static Image getSlideImage(Document2 page) {
        int w = page.getDocumentContext() == null ? 720 : page.getDocumentContext().getSlideWidth();
        int h = page.getDocumentContext() == null ? 540 : page.getDocumentContext().getSlideHeight();
        BufferedImage image = new BufferedImage(Math.max(1, w), Math.max(1, h), BufferedImage.TYPE_INT_RGB);
        paintIcon(page, image);
        return image;
    }

    /** Draws the page to fill image (scaled to fit). */
    public static void paintIcon(Document2 page, BufferedImage image) {
        int w = page.getDocumentContext() == null ? 720 : page.getDocumentContext().getSlideWidth();
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.scale(image.getWidth() / (double) Math.max(1, w), image.getWidth() / (double) Math.max(1, w));
        for (int i = 0; page instanceof PageDocument && i < ((PageDocument) page).getShapeCount(); i++) {
            ISolidObject o = ((PageDocument) page).getShapeAt(i);
            g.drawImage(emo.commonkit.SolidImageKit.createImage(new ISolidObject[] {o}, true), (int) o.getX(), (int) o.getY(), null);
        }
        g.dispose();
    }
}
