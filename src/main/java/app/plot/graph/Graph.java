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
 * 函数图形：坐标系（两根坐标轴的刻度、栅格、标注，主刻度高度，坐标轴旋转角）和其中的一条曲线。
 * 原点在图形中央。曲线类型号：0~3 一次函数（斜截式、截距式、一般式、两点式），4 正弦、5 余弦、6 反正弦、7 反余弦、
 * 8 正切、9 余切、10 反正切、11 反余切，12、13 抛物线（开口向上下、左右），14 椭圆，15、16 双曲线（焦点在 x 轴、y 轴），
 * 17 指数函数，18 对数函数，19 自定义函数 f(x)，20 极坐标 r(t)，21 参数方程 x(t)、y(t)。
 */
public class Graph {
    /** 每磅的像素数（96 dpi）。 */
    private static final double PIXELS = 96 / 72.0;

    /** 一根坐标轴的刻度设置。 */
    public static class Axis {
        /** 主刻度之间的数值（刻度增量）。 */
        public float unit = 1;

        /** 主刻度之间的距离（磅）。 */
        public float interval = 14.17f;

        /** 每个主刻度间隔中次刻度的个数。 */
        public int count = 4;

        public boolean major = true, minor = true, grid, label;

        /** 标注位置：x 轴 0 上方、1 下方；y 轴 0 左方、1 右方。 */
        public int labelPosition = 1;

        /** 标注的小数位数。 */
        public byte decimals;

        /** 刻度单位（主刻度间的数值），页面按它缩放默认值；getScale、getMax 同此。 */
        public float getUnit() {
            return unit;
        }

        public float getScale() {
            return unit;
        }

        public float getMax() {
            return unit;
        }

        /** 每个数值单位的像素数。 */
        double pixels(double scale) {
            return interval * PIXELS * scale / unit;
        }
    }

    private Axis xAxis = new Axis(), yAxis = new Axis();

    /** 主刻度高度（磅）。 */
    private float tickHeight = 2.83f;

    /** 坐标轴旋转角（度，逆时针）。 */
    private int rotation;

    private float x, y, width, height;

    private CurveParams curve;

    public void setBounds(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** x 为 true 时是 x 轴，否则是 y 轴。 */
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

    /** 同样设置的一份副本（曲线定义共用，它不可变）。 */
    public Graph copy() {
        Graph g = new Graph();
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

    /** 曲线的类型号和公式，如“函数图像 19: x^2”。 */
    public String toString() {
        StringBuilder s = new StringBuilder("函数图像");
        for (int i = 0; curve != null && i < curve.getExpressionCount(); i++) {
            s.append(i == 0 ? " " + curve.getType() + ": " : "; ").append(curve.getExpression(i).getText());
        }
        return s.toString();
    }

    /** 白底上画出的图形，大小同边界。 */
    public BufferedImage toImage() {
        BufferedImage image = new BufferedImage(Math.max(1, (int) width), Math.max(1, (int) height), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        paint(g, 1, 1, null);
        g.dispose();
        return image;
    }

    /**
     * 在边界内画坐标系和曲线，按 sx、sy 缩放；clip 不为 null 时只画其中的部分。
     */
    public void paint(Graphics graphics, double sx, double sy, Shape clip) {
        Graphics2D g = (Graphics2D) graphics.create();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.translate(x * sx, y * sy);
        double w = width * sx, h = height * sy, cx = w / 2, cy = h / 2, r = Math.hypot(w, h) / 2;
        g.clipRect(0, 0, (int) Math.ceil(w), (int) Math.ceil(h));
        if (clip != null) {
            g.clip(clip);
        }
        g.rotate(-Math.toRadians(rotation), cx, cy);
        g.translate(cx, cy);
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
            if (!axis.major || step < 2) {
                continue;
            }
            for (int k = (int) (-r / step); k <= r / step; k++) {
                double p = k * step;
                if (axis.grid && k != 0) {
                    g.setColor(Color.LIGHT_GRAY);
                    line(g, a, p, -r, p, r);
                    g.setColor(Color.BLACK);
                }
                line(g, a, p, 0, p, -tick);
                for (int m = 1; axis.minor && m < axis.count + 1 && k < r / step; m++) {
                    line(g, a, p + m * step / (axis.count + 1), 0, p + m * step / (axis.count + 1), -tick / 2);
                }
                if (axis.label && k != 0) {
                    String s = axis.decimals == 0 ? NumberUtil.format(k * axis.unit, 6) : String.format("%." + axis.decimals + "f", k * axis.unit);
                    int sw = g.getFontMetrics().stringWidth(s), fh = g.getFontMetrics().getAscent();
                    if (a == 0) {
                        g.drawString(s, (float) (p - sw / 2.0), axis.labelPosition == 0 ? (float) (-tick - 2) : fh + 2);
                    } else {
                        g.drawString(s, axis.labelPosition == 0 ? -sw - 4 : 4, (float) (-p + fh / 2.0));
                    }
                }
            }
        }
        if (curve != null) {
            g.setColor(new Color(0, 0, 192));
            g.setStroke(new BasicStroke((float) (1.5 * sx)));
            g.draw(path(curve, px, py, r, h * 4));
        }
        g.dispose();
    }

    /** 坐标轴 a（0 为 x 轴，1 为 y 轴）方向上的线段：沿轴 u、离轴 v（向上为负）。 */
    private static void line(Graphics2D g, int a, double u1, double v1, double u2, double v2) {
        g.draw(a == 0 ? new Line2D.Double(u1, v1, u2, v2) : new Line2D.Double(-v1, -u1, -v2, -u2));
    }

    /**
     * 曲线在像素坐标中的路径（原点在中央、y 向下）：px、py 为每数值单位的像素数，r 为可见的半径，
     * 相邻两点距离超过 jump 时断开（渐近线处）。
     */
    static Path2D path(CurveParams c, double px, double py, double r, double jump) {
        Path2D path = new Path2D.Double();
        int type = c.getType();
        double k = c.isPiUnit() ? Math.PI : 1, a = c.getStart() * k, b = c.getEnd() * k;
        double lo = c.isYRangeSet() ? c.getYStart() : Double.NEGATIVE_INFINITY, hi = c.isYRangeSet() ? c.getYEnd() : Double.POSITIVE_INFINITY;
        boolean special = c.isSpecial();
        if (special && (type == 2 || type == 12)) {
            // 竖直线 x = 常数，画满可见的高度（设了 y 范围时只画其中）
            double vx = c.getExpression(0).evaluate(0) * px;
            path.moveTo(vx, -Math.min(hi, r / py) * py);
            path.lineTo(vx, -Math.max(lo, -r / py) * py);
            return path;
        }
        boolean swapped = type == 15 || !special && (type == 6 || type == 7 || type == 10 || type == 11 || type == 13);
        int steps = 800;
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
                double other = swapped ? vx : vy;
                double sx = vx * px, sy = -vy * py;
                boolean ok = Math.abs(sx) < 1e5 && Math.abs(sy) < 1e5 && (type >= 20 || other >= lo && other <= hi);
                if (ok && Double.isFinite(lastX) && Math.hypot(sx - lastX, sy - lastY) < jump) {
                    path.lineTo(sx, sy);
                } else if (ok) {
                    path.moveTo(sx, sy);
                }
                lastX = ok ? sx : Double.NaN;
                lastY = ok ? sy : Double.NaN;
            }
        }
        return path;
    }
}
