package app.shape.mediator;

/**
 * Stand-in for the engine's copy of shape states between the old and new shapes of a chart.
 */
public final class ObjectArrayUtil {
    private ObjectArrayUtil() {
    }

    /** 新图形 to 依次取旧图形 from 的选定状态。 */
    public static void copyStates(emo.interfaces.graphics.ISolidObject[] from, emo.interfaces.graphics.ISolidObject[] to) {
        for (int i = 0; i < Math.min(from.length, to.length); i++) {
            to[i].setSelected(null, from[i].isSelected());
        }
    }
}
