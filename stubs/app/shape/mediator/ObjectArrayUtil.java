package app.shape.mediator;

/**
 * Stand-in for the engine's copy of shape states between the old and new shapes of a chart.
 */
public final class ObjectArrayUtil {
    private ObjectArrayUtil() {
    }

    /** New shapes to take the selection state of old shapes from in turn. */
    public static void copyStates(emo.interfaces.graphics.ISolidObject[] from, emo.interfaces.graphics.ISolidObject[] to) {
        for (int i = 0; i < Math.min(from.length, to.length); i++) {
            to[i].setSelected(null, from[i].isSelected());
        }
    }
}
