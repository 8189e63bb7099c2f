package core.shape.geom;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.util.List;

/**
 * Stand-in for the engine's path helper that the web editor uses to send a shape's outline: the
 * points of the outline under a transform, one segment type (PathIterator.SEG_*) a segment.
 */
public final class PathUtil {
    private PathUtil() {
    }

    /** Points of outline shape transformed by at (x, y alternating); each segment's kind is added to types. */
    public static double[] toPathPoints(Shape shape, AffineTransform at, List types) {
        double[] pts = new double[0], seg = new double[6];
        int n = 0;
        if (shape == null) {
            return pts;
        }
        for (PathIterator it = shape.getPathIterator(at); !it.isDone(); it.next()) {
            int type = it.currentSegment(seg);
            types.add(type);
            int k = type == PathIterator.SEG_QUADTO ? 4 : type == PathIterator.SEG_CUBICTO ? 6 : type == PathIterator.SEG_CLOSE ? 0 : 2;
            pts = java.util.Arrays.copyOf(pts, n + k);
            System.arraycopy(seg, 0, pts, n, k);
            n += k;
        }
        return pts;
    }
}
