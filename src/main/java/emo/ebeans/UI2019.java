package emo.ebeans;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

/**
 * 扁平风格的绘图：在 Graphics 上画圆角矩形。
 */
public class UI2019 {
    private final Graphics2D g;

    private UI2019(Graphics2D g) {
        this.g = g;
    }

    /**
     * 取得在 g 上绘图的对象；antialias 为 true 时打开抗锯齿。
     */
    public static UI2019 get(Graphics g, boolean antialias) {
        Graphics2D g2 = (Graphics2D) g;
        if (antialias) {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }
        return new UI2019(g2);
    }

    /**
     * 画矩形：line 小于等于 0 时用 color 填充，否则用宽 line 的线画边框（线画在矩形内）。
     * @param arc 圆角直径
     * @param corner 0 为圆角，其他值为直角
     */
    public void rect(float x, float y, float width, float height, float arc, int corner, Color color, float line) {
        Color oldColor = g.getColor();
        Stroke oldStroke = g.getStroke();
        g.setColor(color);
        float inset = line > 0 ? line / 2 : 0;
        float a = corner == 0 ? arc : 0;
        Shape shape = a > 0
            ? new RoundRectangle2D.Float(x + inset, y + inset, width - line, height - line, a, a)
            : new Rectangle2D.Float(x + inset, y + inset, width - line, height - line);
        if (line > 0) {
            g.setStroke(new BasicStroke(line));
            g.draw(shape);
        } else {
            g.fill(shape);
        }
        g.setStroke(oldStroke);
        g.setColor(oldColor);
    }
}
