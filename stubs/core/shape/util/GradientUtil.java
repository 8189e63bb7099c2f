package core.shape.util;

import emo.interfaces.graphics.ISolidObject;

/**
 * Stand-in for the engine's fills of shapes as the shape exporter reads them: 4 a picture, 1 a
 * colour (the stand-in's shapes have no gradients); gradient data is {kind, angle, focus x, focus y,
 * ARGB colours} and here has the one colour of the first shape's outline or fill.
 */
public final class GradientUtil {
    private GradientUtil() {
    }

    public static int getFillType(ISolidObject[] objects) {
        Object c = objects.length == 0 ? null : objects[0].getDataByPointer();
        return c instanceof engine.graphics.Picture || objects.length > 0 && objects[0].getViewImage() != null ? 4 : 1;
    }

    public static Object[] getLineGradientData(ISolidObject[] objects) {
        return new Object[] {0, 0f, 0f, 0f, new int[] {0xFF000000 | objects[0].getLineOtherLib()}};
    }

    public static Object[] getFillGradientData(ISolidObject[] objects) {
        return new Object[] {0, 0f, 0f, 0f, new int[] {0xFF000000 | objects[0].getFillAttLib()}};
    }
}
