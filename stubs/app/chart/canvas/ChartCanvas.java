/*
 * Paints a chart onto a Java2D surface from property values and series data fetched by chart id,
 * working on a copy of the Graphics that it disposes at the end. paintComponent returns early when
 * the owning sheet is inactive, and otherwise hands the whole component bounds to the static
 * paint. paint fills and frames that area, trims the top for a title and the right for a legend
 * when they are shown, then passes what remains to paintPie or paintAxes. paintAxes widens the
 * value range to include zero, snaps it to niceStep multiples, and uses one position function for
 * gridlines, bars and line points.
 */
package app.chart.canvas;

import core.chart.data.ChartQuery;

import emo.chart.control.ChartController;
import emo.commonkit.ChartPropertyKit;
import emo.doors.ChartDocument;
import emo.doors.DrawObject;

import office.model.series.SeriesData;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;

import javax.swing.JComponent;

/**
 * Stand-in for the chart engine's chart view: draws a chart of a chart document with Java2D from
 * what its series show now (the cells they refer to). Column (type 0 and the types drawn like it),
 * bar (1), line (2, 4 XY, 7 radar, 9 stock) and pie (3, 6 doughnut) charts; the chart title
 * (title 0), the axis titles (1 category, 2 value), the legend (bit 4 of the flags -197), the axes
 * (bit 5) and the data labels (bit 6). Scatter layers and shapes placed on the chart are not drawn.
 */
public class ChartCanvas extends JComponent {
    /** Series colors (from chart style 16629). */
    private static final Color[] COLORS = {new Color(0x4F81BD), new Color(0xC0504D), new Color(0x9BBB59), new Color(0x8064A2),
        new Color(0x4BACC6), new Color(0xF79646), new Color(0x2C4D75), new Color(0x772C2A)};

    private final ChartController controller;

    public ChartCanvas(ChartController controller) {
        this.controller = controller;
    }

    /** Scatter chart layer: this canvas has no layers. */
    public void setLayer(emo.doors.ScatterLayer layer) {
    }

    /** Shapes placed on the chart (the chart on a chart sheet): this canvas does not draw them. */
    public void addObject(emo.interfaces.graphics.ISolidObject o) {
    }

    /** Not drawn when the chart's sheet is not the current sheet (the view shows another sheet). */
    @Override
    protected void paintComponent(Graphics g) {
        if (controller.ownerSheet != null && !controller.ownerSheet.isActive()) {
            return;
        }
        paint((Graphics2D) g, controller.document, controller.index, new Rectangle(0, 0, getWidth(), getHeight()));
    }

    private static String text(DrawObject t) {
        String s = t == null ? "" : t.getText();
        return s.endsWith("\n") ? s.substring(0, s.length() - 1) : s;
    }

    private static Color color(int style, int i) {
        return COLORS[(style + i) % COLORS.length];
    }

    /** Draws chart id of document d in area r of g. */
    public static void paint(Graphics2D g, ChartDocument d, int id, Rectangle r) {
        g = (Graphics2D) g.create();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(r.x, r.y, r.width, r.height);
        g.setColor(Color.GRAY);
        g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
        g.clipRect(r.x, r.y, r.width, r.height);
        int packed = ChartPropertyKit.getInt(d, id, 0x30000, 16209), type = packed >> 16, flags = ChartPropertyKit.getInt(d, id, 0x30000, -197);
        int style = ChartPropertyKit.getInt(d, id, 0x30000, 16629);
        SeriesData[] series = ChartQuery.series(d, id);
        String[] categories = ChartQuery.categories(d, id);
        Font font = new Font(Font.DIALOG, Font.PLAIN, 11);
        g.setFont(font);
        FontMetrics fm = g.getFontMetrics();
        Rectangle area = new Rectangle(r.x + 8, r.y + 6, r.width - 16, r.height - 12);
        String title = text(ChartQuery.getTitle(d, id, 0xC0000, 0));
        if (!title.isEmpty()) {
            g.setFont(font.deriveFont(Font.BOLD, 14f));
            FontMetrics tm = g.getFontMetrics();
            g.setColor(Color.BLACK);
            g.drawString(title, area.x + (area.width - tm.stringWidth(title)) / 2, area.y + tm.getAscent());
            area.y += tm.getHeight() + 4;
            area.height -= tm.getHeight() + 4;
            g.setFont(font);
        }
        boolean pie = type == 3 || type == 6;
        if (ChartPropertyKit.isBitSet(flags, 4)) {
            String[] names = pie ? categories : java.util.Arrays.stream(series).map(ChartQuery::name).toArray(String[]::new);
            int w = 0;
            for (String n : names) {
                w = Math.max(w, fm.stringWidth(n));
            }
            int x = area.x + area.width - w - 18, y = area.y + Math.max(0, (area.height - names.length * (fm.getHeight() + 2)) / 2);
            for (int i = 0; i < names.length; i++, y += fm.getHeight() + 2) {
                g.setColor(color(style, i));
                g.fillRect(x, y + (fm.getHeight() - 8) / 2, 8, 8);
                g.setColor(Color.BLACK);
                g.drawString(names[i], x + 12, y + fm.getAscent());
            }
            area.width -= w + 26;
        }
        if (pie) {
            paintPie(g, fm, series.length == 0 ? new double[0] : ChartQuery.values(series[0]), area, style, type == 6, ChartPropertyKit.isBitSet(flags, 6));
        } else {
            paintAxes(g, fm, d, id, series, categories, area, style, type, flags);
        }
        g.dispose();
    }

    private static void paintPie(Graphics2D g, FontMetrics fm, double[] values, Rectangle area, int style, boolean doughnut, boolean labels) {
        double total = java.util.Arrays.stream(values).filter(v -> v > 0).sum();
        int size = Math.min(area.width, area.height) - 8;
        if (total <= 0 || size <= 0) {
            return;
        }
        int x = area.x + (area.width - size) / 2, y = area.y + (area.height - size) / 2;
        double start = 90;
        for (int i = 0; i < values.length; i++) {
            double extent = values[i] > 0 ? -values[i] / total * 360 : 0;
            g.setColor(color(style, i));
            g.fillArc(x, y, size, size, (int) Math.round(start), (int) Math.round(extent));
            if (labels && extent != 0) {
                double mid = Math.toRadians(start + extent / 2);
                String s = app.spreadsheet.engine.calc.Formula.display(values[i]);
                g.setColor(Color.BLACK);
                g.drawString(s, (int) (x + size / 2 + Math.cos(mid) * size / 3) - fm.stringWidth(s) / 2, (int) (y + size / 2 - Math.sin(mid) * size / 3));
            }
            start += extent;
        }
        if (doughnut) {
            g.setColor(Color.WHITE);
            g.fillOval(x + size / 4, y + size / 4, size / 2, size / 2);
        }
    }

    private static void paintAxes(Graphics2D g, FontMetrics fm, ChartDocument d, int id, SeriesData[] series, String[] categories, Rectangle area, int style, int type, int flags) {
        boolean bar = type == 1, line = type == 2 || type == 4 || type == 7 || type == 9, axes = ChartPropertyKit.isBitSet(flags, 5);
        String categoryTitle = text(ChartQuery.getTitle(d, id, 0xC0000, 1)), valueTitle = text(ChartQuery.getTitle(d, id, 0xC0000, 2));
        double min = 0, max = 0;
        double[][] values = new double[series.length][];
        for (int s = 0; s < series.length; s++) {
            values[s] = ChartQuery.values(series[s]);
            for (double v : values[s]) {
                if (!Double.isNaN(v)) {
                    min = Math.min(min, v);
                    max = Math.max(max, v);
                }
            }
        }
        double step = niceStep((max - min) / 5);
        min = Math.floor(min / step) * step;
        max = Math.max(min + step, Math.ceil(max / step) * step);
        // Plot area: value labels (category labels for bar charts) and value axis title on the left, category labels and category axis title below
        int left = axes ? Math.max(fm.stringWidth(app.spreadsheet.engine.calc.Formula.display(max)), fm.stringWidth(app.spreadsheet.engine.calc.Formula.display(min))) + 6 : 0;
        if (bar && axes) {
            left = java.util.Arrays.stream(categories).mapToInt(fm::stringWidth).max().orElse(0) + 6;
        }
        left += valueTitle.isEmpty() && !bar || categoryTitle.isEmpty() && bar ? 0 : fm.getHeight() + 2;
        int bottom = (axes ? fm.getHeight() + 2 : 0) + ((bar ? valueTitle : categoryTitle).isEmpty() ? 0 : fm.getHeight() + 2);
        Rectangle p = new Rectangle(area.x + left, area.y + fm.getAscent() / 2, area.width - left - 4, area.height - bottom - fm.getAscent() / 2);
        if (p.width <= 0 || p.height <= 0) {
            return;
        }
        g.setColor(Color.BLACK);
        String across = bar ? valueTitle : categoryTitle, down = bar ? categoryTitle : valueTitle;
        if (!across.isEmpty()) {
            g.drawString(across, p.x + (p.width - fm.stringWidth(across)) / 2, area.y + area.height - fm.getDescent());
        }
        if (!down.isEmpty()) {
            AffineTransform t = g.getTransform();
            g.rotate(-Math.PI / 2, area.x + fm.getAscent(), p.y + (p.height + fm.stringWidth(down)) / 2);
            g.drawString(down, area.x + fm.getAscent(), p.y + (p.height + fm.stringWidth(down)) / 2);
            g.setTransform(t);
        }
        int n = Math.max(categories.length, java.util.Arrays.stream(values).mapToInt(v -> v.length).max().orElse(0));
        final double low = min, range = max - min;
        // Value to position: vertical (growing upward) for column and line charts, horizontal for bar charts
        java.util.function.DoubleToIntFunction pos = v -> bar ? p.x + (int) ((v - low) / range * p.width) : p.y + p.height - (int) ((v - low) / range * p.height);
        g.setColor(new Color(0xD9D9D9));
        for (double v = min; v <= max + step / 2; v += step) {
            int at = pos.applyAsInt(v);
            if (bar) {
                g.drawLine(at, p.y, at, p.y + p.height);
            } else {
                g.drawLine(p.x, at, p.x + p.width, at);
            }
            if (axes) {
                String s = app.spreadsheet.engine.calc.Formula.display(Math.round(v * 1e9) / 1e9);
                g.setColor(Color.DARK_GRAY);
                if (bar) {
                    g.drawString(s, at - fm.stringWidth(s) / 2, p.y + p.height + fm.getAscent() + 2);
                } else {
                    g.drawString(s, p.x - fm.stringWidth(s) - 4, at + fm.getAscent() / 2 - 1);
                }
                g.setColor(new Color(0xD9D9D9));
            }
        }
        if (n == 0) {
            return;
        }
        double slot = (bar ? p.height : p.width) / (double) n;
        for (int c = 0; c < n && axes; c++) {
            String s = c < categories.length ? categories[c] : String.valueOf(c + 1);
            g.setColor(Color.DARK_GRAY);
            if (bar) {
                g.drawString(s, p.x - fm.stringWidth(s) - 4, (int) (p.y + slot * c + slot / 2) + fm.getAscent() / 2 - 1);
            } else {
                g.drawString(s, (int) (p.x + slot * c + slot / 2) - fm.stringWidth(s) / 2, p.y + p.height + fm.getAscent() + 2);
            }
        }
        int zero = pos.applyAsInt(Math.max(min, Math.min(0, max)));
        boolean labels = ChartPropertyKit.isBitSet(flags, 6);
        g.setStroke(new BasicStroke(2f));
        for (int s = 0; s < values.length; s++) {
            g.setColor(color(style, s));
            int px = -1, py = -1;
            for (int c = 0; c < values[s].length && c < n; c++) {
                double v = values[s][c];
                if (Double.isNaN(v)) {
                    px = -1;
                    continue;
                }
                int at = pos.applyAsInt(v);
                double width = slot * 0.8 / values.length, from = slot * c + slot * 0.1 + width * s;
                int lx, ly;
                if (line) {
                    lx = (int) (p.x + slot * c + slot / 2);
                    ly = at;
                    if (px >= 0) {
                        g.drawLine(px, py, lx, ly);
                    }
                    g.fillOval(lx - 3, ly - 3, 6, 6);
                    px = lx;
                    py = ly;
                } else if (bar) {
                    g.fillRect(Math.min(at, zero), (int) (p.y + from), Math.max(1, Math.abs(at - zero)), (int) Math.max(1, width));
                    lx = at + 2;
                    ly = (int) (p.y + from + width / 2) + fm.getAscent() / 2;
                } else {
                    g.fillRect((int) (p.x + from), Math.min(at, zero), (int) Math.max(1, width), Math.max(1, Math.abs(at - zero)));
                    lx = (int) (p.x + from + width / 2);
                    ly = Math.min(at, zero) - 2;
                }
                if (labels) {
                    String t = app.spreadsheet.engine.calc.Formula.display(v);
                    Color keep = g.getColor();
                    g.setColor(Color.BLACK);
                    g.drawString(t, bar ? lx : lx - fm.stringWidth(t) / 2, line ? ly - 5 : ly);
                    g.setColor(keep);
                }
            }
        }
        if (axes) {
            g.setStroke(new BasicStroke(1f));
            g.setColor(Color.DARK_GRAY);
            if (bar) {
                g.drawLine(zero, p.y, zero, p.y + p.height);
                g.drawLine(p.x, p.y + p.height, p.x + p.width, p.y + p.height);
            } else {
                g.drawLine(p.x, zero, p.x + p.width, zero);
                g.drawLine(p.x, p.y, p.x, p.y + p.height);
            }
        }
    }

    /** Tick spacing: 1, 2 or 5 times a power of 10. */
    private static double niceStep(double raw) {
        if (raw <= 0) {
            return 1;
        }
        double p = Math.pow(10, Math.floor(Math.log10(raw))), f = raw / p;
        return (f <= 1 ? 1 : f <= 2 ? 2 : f <= 5 ? 5 : 10) * p;
    }
}
