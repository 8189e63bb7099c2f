package app.draw.shape;

/**
 * Stand-in for the engine's relink of shapes tied to a chart: the new shapes take the places of the
 * old ones (position and size).
 */
public final class ShapeLinker {
    private ShapeLinker() {
    }

    public static void relink(emo.interfaces.graphics.ISolidObject[] from, emo.interfaces.graphics.ISolidObject[] to) {
        for (int i = 0; i < Math.min(from.length, to.length); i++) {
            java.awt.geom.Rectangle2D r = from[i].getRectBounds();
            to[i].setBounds((float) r.getX(), (float) r.getY(), (float) r.getWidth(), (float) r.getHeight());
        }
    }
}
