package core.shape.util;

import emo.interfaces.graphics.ISolidObject;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.util.List;

/**
 * Stand-in for the engine's outline helpers of the shape exporter: the points of an outline
 * (core.shape.geom.PathUtil) and whether a shape has a shadow (engine.wp.model.FunctionSource).
 */
public final class FunctionSource {
    private FunctionSource() {
    }

    /** Points of outline shape transformed by at (x, y alternating); types is replaced by the segment kinds. */
    public static float[] getPathPoints(Shape shape, AffineTransform at, List types) {
        types.clear();
        double[] d = core.shape.geom.PathUtil.toPathPoints(shape, at, types);
        float[] f = new float[d.length];
        for (int i = 0; i < d.length; i++) {
            f[i] = (float) d[i];
        }
        return f;
    }

    public static boolean hasShadow(ISolidObject o) {
        return engine.wp.model.FunctionSource.hasShadow(o);
    }
}
