package office.ooxml.pptx.shapes;

import emo.interfaces.graphics.ISolidObject;

/**
 * Stand-in for the SmartArt diagram engine's finishing steps after a diagram is loaded (transform,
 * text, fill and effects of the laid-out shapes). Without that engine no diagram is loaded, so these
 * steps have nothing to do.
 */
public final class ShapeHelper {
    private ShapeHelper() {
    }

    public static void applyTransform(ISolidObject diagram) {
    }

    public static void applyText(ISolidObject diagram) {
    }

    public static void applyFill(ISolidObject diagram) {
    }

    public static void applyEffects(ISolidObject diagram) {
    }
}
