/*
 * Fills one frame of a shape morph by linear interpolation between matching vertices of two flat
 * coordinate arrays. Any extra coordinates in the longer array are ignored.
 */
package app.slideshow.player;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

/**
 * Draws a morph between two shapes: shapes are point lists of alternating x, y, interpolated by progress and filled as a closed polyline.
 */
public class ShapeMorpher {
    /**
     * Draws frame tick (of frames) from from to to; point i of from moves to point i + step of to, step turning the shape while morphing.
     */
    public static void paintMorph(Graphics2D g, float[] from, float[] to, int frames, int tick, int step) {
        // Progress t is tick/frames capped at 1; for example frames 10 and tick 5 give 0.5, so
        // each vertex is drawn halfway; frames of zero or less draw the end shape.
        float t = frames <= 0 ? 1f : Math.min(1f, (float) tick / frames);
        int n = Math.min(from.length, to.length) / 2;
        GeneralPath path = new GeneralPath();
        for (int i = 0; i < n; i++) {
            // Rotation pairing, for example n 4 and step 1: from-vertex 0 heads to to-vertex 1 and
            // vertex 3 wraps to 0; a negative step acts as 0.
            int j = (i + Math.max(0, step)) % n;
            float x = from[2 * i] + (to[2 * j] - from[2 * i]) * t, y = from[2 * i + 1] + (to[2 * j + 1] - from[2 * i + 1]) * t;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        if (n > 0) {
            path.closePath();
            g.fill(path);
        }
    }
}
