package office.draw.smartart;

import emo.interfaces.graphics.ISolidObject;

/**
 * Stand-in for the SmartArt diagram engine's renderer (it paints a laid-out diagram into its cache).
 * Without that engine there is nothing to paint.
 */
public final class SmartArtPainter {
    private SmartArtPainter() {
    }

    public static void paint(ISolidObject diagram) {
    }
}
