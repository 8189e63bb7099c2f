/*
 * Every create method ends in createScaledImage. It sizes the image to the union of the shapes'
 * boxes, at least 1 by 1 pixel, and moves each shape to that union's corner. A shape without an
 * outline is drawn as its box.
 */
package emo.commonkit;

import emo.interfaces.graphics.ISolidObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * Stand-in for the engine's renderer of shapes into images, which the web editor sends to browsers:
 * the outlines of the shapes (IBaseShape.getShape) filled light grey and drawn black on a
 * transparent image the size of their common box, optionally scaled.
 */
public final class SolidImageKit {
    private SolidImageKit() {
    }

    public static Image createImage(ISolidObject[] objects, boolean transparent) {
        return createScaledImage(objects, transparent, 1);
    }

    public static Image createSolidImage(ISolidObject[] objects, boolean transparent) {
        return createImage(objects, transparent);
    }

    public static Image createGroupImage(ISolidObject[] objects, boolean transparent) {
        return createImage(objects, transparent);
    }

    public static Image createChartImage(ISolidObject chart) {
        return createImage(new ISolidObject[] {chart}, false);
    }

    /** The picture scaled by scale. */
    public static Image createScaledImage(ISolidObject[] objects, boolean transparent, double scale) {
        Rectangle2D box = null;
        for (ISolidObject o : objects) {
            Rectangle2D r = new Rectangle2D.Float(o.getX(), o.getY(), o.getWidth(), o.getHeight());
            box = box == null ? r : box.createUnion(r);
        }
        int w = (int) Math.max(1, Math.ceil(box.getWidth() * scale)), h = (int) Math.max(1, Math.ceil(box.getHeight() * scale));
        BufferedImage img = new BufferedImage(w, h, transparent ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (!transparent) {
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, w, h);
        }
        g.scale(scale, scale);
        for (ISolidObject o : objects) {
            Shape s = o.getShapeByPointer() == null ? null : o.getShapeByPointer().getShape();
            s = AffineTransform.getTranslateInstance(o.getX() - box.getX(), o.getY() - box.getY())
                .createTransformedShape(s != null ? s : new Rectangle2D.Float(0, 0, o.getWidth(), o.getHeight()));
            g.setColor(Color.LIGHT_GRAY);
            g.fill(s);
            g.setColor(Color.BLACK);
            g.draw(s);
        }
        g.dispose();
        return img;
    }
}
