/*
 * Holds the settings of a coordinate system and one curve, and paints them with Java 2D. Axis
 * keeps each axis's tick settings and turns them into a pixels-per-value scale. paint builds a
 * transform with the origin at the centre of the bounds, rotated by the axis rotation. It then
 * draws both axes through the shared line helper and strokes the Path2D that path builds from the
 * curve. Drawing uses the stored bounds, so setBounds must come first; with zero bounds toImage
 * gives a 1 by 1 image.
 */
package app.plot.graph;

import emo.commonkit.NumberUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;

/**
 * A function graph: a coordinate system (tick settings of both axes, grid, labels, major tick height, axis rotation) and one curve in it.
 * The origin is at the center. Curve type numbers: 0-3 linear (slope-intercept, intercept, general, two-point), 4 sine, 5 cosine, 6 arcsine, 7 arccosine,
 * 8 tangent, 9 cotangent, 10 arctangent, 11 arccotangent, 12, 13 parabola (opening up/down, left/right), 14 ellipse, 15, 16 hyperbola (foci on x axis, y axis),
 * 17 exponential, 18 logarithm, 19 custom function f(x), 20 polar r(t), 21 parametric x(t), y(t).
 */
public class Graph {
    /** Pixels per point (96 dpi). */
    private static final double PIXELS = 96 / 72.0;

    /** Tick settings of one axis. */
    public static class Axis {
        /** Value between major ticks (tick increment). */
        public float unit = 1;

        /** Distance between major ticks (points). */
        public float interval = 14.17f;

        /** Number of minor ticks in each major tick interval. */
        public int count = 4;

        /**
         * These flags are read only by paint, and minor, grid and label have no effect while major
         * is false.
         */
        public boolean major = true, minor = true, grid, label;

        /** Label position: x axis 0 above, 1 below; y axis 0 left, 1 right. */
        public int labelPosition = 1;

        /** Decimal places of the labels. */
        public byte decimals;

        /** Tick unit (value between major ticks), by which the page scales defaults; likewise getScale, getMax. */
        public float getUnit() {
            return unit;
        }

        public float getScale() {
            return unit;
        }

        public float getMax() {
            return unit;
        }

        /** Pixels per value unit. */
        double pixels(double scale) {
            // Example: interval 14.17 points, unit 1 and scale 1 give 14.17 × 96 / 72 ≈ 18.9
            // pixels per value unit, and a unit of 0.5 doubles that to about 37.8.
            return interval * PIXELS * scale / unit;
        }
    }

    private Axis xAxis = new Axis(), yAxis = new Axis();

    /** Major tick height (points). */
    private float tickHeight = 2.83f;

    /** Axis rotation (degrees, counterclockwise). */
    private int rotation;

    /**
     * Bounds are in unscaled units: paint multiplies them by its scale factors, and toImage uses
     * width and height as the image size.
     */
    private float x, y, width, height;

    /**
     * When this is null, only the axes are drawn and toString prints no formula.
     */
    private CurveParams curve;

    public void setBounds(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** The x axis if x is true, else the y axis. */
    public Axis getAxis(boolean x) {
        return x ? xAxis : yAxis;
    }

    public float getTickHeight() {
        return tickHeight;
    }

    public void setTickHeight(float tickHeight) {
        this.tickHeight = tickHeight;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public CurveParams getCurve() {
        return curve;
    }

    public void setCurve(CurveParams curve) {
        this.curve = curve;
    }

    /** A copy with the same settings (sharing the curve definition, which is immutable). */
    public Graph copy() {
        Graph g = new Graph();
        // Axis fields are copied one by one, so a new Axis field must also be added here or copies
        // will keep its default value.
        for (int i = 0; i < 2; i++) {
            Axis from = getAxis(i == 0), to = g.getAxis(i == 0);
            to.unit = from.unit;
            to.interval = from.interval;
            to.count = from.count;
            to.major = from.major;
            to.minor = from.minor;
            to.grid = from.grid;
            to.label = from.label;
            to.labelPosition = from.labelPosition;
            to.decimals = from.decimals;
        }
        g.setBounds(x, y, width, height);
        g.tickHeight = tickHeight;
        g.rotation = rotation;
        g.curve = curve;
        return g;
    }

    /** The curve's type number and formula, e.g. "函数图像 19: x^2". */
    public String toString() {
        StringBuilder s = new StringBuilder("函数图像");
        // The first expression is prefixed by the type number and later ones are joined by
        // semicolons; a null curve leaves only the fixed prefix.
        for (int i = 0; curve != null && i < curve.getExpressionCount(); i++) {
            s.append(i == 0 ? " " + curve.getType() + ": " : "; ").append(curve.getExpression(i).getText());
        }
        return s.toString();
    }

    /** The graph drawn on white, the size of the bounds. */
    public BufferedImage toImage() {
        // Width and height are truncated to whole pixels and kept at least 1, because
        // BufferedImage rejects a size of zero.
        BufferedImage image = new BufferedImage(Math.max(1, (int) width), Math.max(1, (int) height), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        // paint shifts by x, y at scale 1, so this shift cancels it and the bounds start at the
        // image's top-left corner.
        g.translate(-x, -y);
        paint(g, 1, 1, null);
        g.dispose();
        return image;
    }

    /**
     * Draws the coordinate system and curve within the bounds, scaled by sx, sy; when clip is not null, only the part inside it.
     */
    public void paint(Graphics graphics, double sx, double sy, Shape clip) {
        // Works on a copy of the Graphics, so the transform, clip, font and stroke set below never
        // reach the caller; the copy is disposed at the end.
        Graphics2D g = (Graphics2D) graphics.create();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.translate(x * sx, y * sy);
        // r is half the diagonal, so a line of length 2r through the centre reaches every corner
        // at any rotation. Example: 400 by 300 pixels gives cx 200, cy 150 and r 250.
        double w = width * sx, h = height * sy, cx = w / 2, cy = h / 2, r = Math.hypot(w, h) / 2;
        // The bounds are clipped first and then intersected with the optional clip, so nothing is
        // drawn outside either.
        g.clipRect(0, 0, (int) Math.ceil(w), (int) Math.ceil(h));
        if (clip != null) {
            g.clip(clip);
        }
        // The rotation is about the centre and happens before the origin moves there. The minus
        // sign turns counterclockwise degrees into Java 2D's angle, which turns clockwise on a
        // y-down screen.
        g.rotate(-Math.toRadians(rotation), cx, cy);
        g.translate(cx, cy);
        // px and py convert value units to pixels for the curve; tick is the major tick height in
        // pixels, scaled by sy for both axes.
        double px = xAxis.pixels(sx), py = yAxis.pixels(sy), tick = tickHeight * PIXELS * sy;
        g.setFont(g.getFont().deriveFont(9f * (float) sy));
        for (int a = 0; a < 2; a++) {
            Axis axis = getAxis(a == 0);
            double step = axis.interval * PIXELS * (a == 0 ? sx : sy);
            g.setColor(Color.BLACK);
            g.setStroke(new BasicStroke(1f));
            line(g, a, -r, 0, r, 0);
            line(g, a, r, 0, r - 6, -3);
            line(g, a, r, 0, r - 6, 3);
            g.drawString(a == 0 ? "x" : "y", a == 0 ? (float) (cx - 10) : 4, a == 0 ? -4 : (float) (-cy + 10));
            // Ticks closer than 2 pixels apart are skipped entirely, which keeps this loop from
            // running over thousands of ticks when zoomed far out.
            if (!axis.major || step < 2) {
                continue;
            }
            // k covers every major tick within r of the origin. Example: step 18.9 and r 250 give
            // k from -13 to 13, because the cast rounds toward zero and keeps the lowest tick
            // inside.
            for (int k = (int) (-r / step); k <= r / step; k++) {
                double p = k * step;
                // No grid line is drawn at k 0, where the axis itself lies.
                if (axis.grid && k != 0) {
                    g.setColor(Color.LIGHT_GRAY);
                    line(g, a, p, -r, p, r);
                    g.setColor(Color.BLACK);
                }
                line(g, a, p, 0, p, -tick);
                // The count minor ticks split each interval into count + 1 equal parts at half the
                // major height, and k < r / step stops them after the last major tick. Example:
                // count 4 places them at 1/5 to 4/5 of step.
                for (int m = 1; axis.minor && m < axis.count + 1 && k < r / step; m++) {
                    line(g, a, p + m * step / (axis.count + 1), 0, p + m * step / (axis.count + 1), -tick / 2);
                }
                if (axis.label && k != 0) {
                    // The label value is k times the unit, so k 3 with unit 0.5 gives 1.5; a
                    // non-zero decimals fixes that many places, so 2 becomes 1.50.
                    String s = axis.decimals == 0 ? NumberUtil.format(k * axis.unit, 6) : String.format("%." + axis.decimals + "f", k * axis.unit);
                    int sw = g.getFontMetrics().stringWidth(s), fh = g.getFontMetrics().getAscent();
                    if (a == 0) {
                        // x labels are centred on their tick, either just above its top or one
                        // ascent plus 2 pixels below the axis.
                        g.drawString(s, (float) (p - sw / 2.0), axis.labelPosition == 0 ? (float) (-tick - 2) : fh + 2);
                    } else {
                        // y labels sit left or right of the axis and are centred vertically on the
                        // tick; -p is used because values grow upward while pixels grow downward.
                        g.drawString(s, axis.labelPosition == 0 ? -sw - 4 : 4, (float) (-p + fh / 2.0));
                    }
                }
            }
        }
        if (curve != null) {
            g.setColor(new Color(0, 0, 192));
            g.setStroke(new BasicStroke((float) (1.5 * sx)));
            // jump is four times the height, so only a step larger than that, as near an
            // asymptote, breaks the curve.
            g.draw(path(curve, px, py, r, h * 4));
        }
        g.dispose();
    }

    /** A segment along axis a (0 x axis, 1 y axis): u along the axis, v off it (up is negative). */
    private static void line(Graphics2D g, int a, double u1, double v1, double u2, double v2) {
        // For the y axis, (u, v) maps to (-v, -u): distance along the axis goes upward, and a
        // negative v, which means up on the x axis, becomes rightward. Example: a tick at u 20
        // from v 0 to -3 runs from (0, -20) to (3, -20).
        g.draw(a == 0 ? new Line2D.Double(u1, v1, u2, v2) : new Line2D.Double(-v1, -u1, -v2, -u2));
    }

    /**
     * The curve's path in pixel coordinates (origin at center, y down): px, py are pixels per value unit, r the visible radius;
     * the path breaks where two adjacent points are more than jump apart (at asymptotes).
     */
    static Path2D path(CurveParams c, double px, double py, double r, double jump) {
        Path2D path = new Path2D.Double();
        int type = c.getType();
        // When the curve uses π units, start and end are multiples of π; start -2 and end 2 sample
        // from -2π to 2π.
        double k = c.isPiUnit() ? Math.PI : 1, a = c.getStart() * k, b = c.getEnd() * k;
        // Without a y range, lo and hi are infinite, so the range test below always passes.
        double lo = c.isYRangeSet() ? c.getYStart() : Double.NEGATIVE_INFINITY, hi = c.isYRangeSet() ? c.getYEnd() : Double.POSITIVE_INFINITY;
        boolean special = c.isSpecial();
        if (special && (type == 2 || type == 12)) {
            // Vertical line x = constant, drawn over the visible height (only within the y range if set)
            double vx = c.getExpression(0).evaluate(0) * px;
            // The ends are the visible half height r / py, in value units, or the y range bounds
            // where those are tighter. Example: with hi infinite the top lands at -r pixels.
            path.moveTo(vx, -Math.min(hi, r / py) * py);
            path.lineTo(vx, -Math.max(lo, -r / py) * py);
            return path;
        }
        // In swapped types the expression gives x for a parameter that runs along y, so the
        // sampled value u becomes vy and the result becomes vx.
        boolean swapped = type == 15 || !special && (type == 6 || type == 7 || type == 10 || type == 11 || type == 13);
        int steps = 800;
        // Each expression is sampled as its own branch, except parametric curves, where the two
        // expressions together give one point per parameter value.
        for (int e = 0; e < (type == 21 ? 1 : c.getExpressionCount()); e++) {
            double lastX = Double.NaN, lastY = Double.NaN;
            for (int i = 0; i <= steps; i++) {
                double u = a + (b - a) * i / steps, vx, vy;
                if (type == 20) {
                    double rr = c.getExpression(0).evaluate(u);
                    vx = rr * Math.cos(u);
                    vy = rr * Math.sin(u);
                } else if (type == 21) {
                    vx = c.getExpression(0).evaluate(u);
                    vy = c.getExpression(1).evaluate(u);
                } else {
                    double f = c.getExpression(e).evaluate(u);
                    vx = swapped ? f : u;
                    vy = swapped ? u : f;
                }
                // other is always the expression's value, whatever axis it lies on, so the y range
                // limits function values.
                double other = swapped ? vx : vy;
                double sx = vx * px, sy = -vy * py;
                // Dropped points are those beyond 1e5 pixels, NaN results (every comparison with
                // NaN fails) and values outside the range; polar and parametric curves ignore the
                // range.
                boolean ok = Math.abs(sx) < 1e5 && Math.abs(sy) < 1e5 && (type >= 20 || other >= lo && other <= hi);
                // A point joins the previous one only if that point was kept and lies within jump;
                // otherwise moveTo starts a new piece, so gaps and asymptotes are never bridged.
                if (ok && Double.isFinite(lastX) && Math.hypot(sx - lastX, sy - lastY) < jump) {
                    path.lineTo(sx, sy);
                } else if (ok) {
                    path.moveTo(sx, sy);
                }
                // A dropped point leaves NaN here, which makes the next kept point start a new
                // piece.
                lastX = ok ? sx : Double.NaN;
                lastY = ok ? sy : Double.NaN;
            }
        }
        return path;
    }
}
