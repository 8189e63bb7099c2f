/*
 * Paints a fixed grid of cells, columns 0 to 5 and rows 0 to 6, with each cell's look taken from
 * the CellBorderSet through resolveEdgeStyle and the workbook obtained from the MergeFinder.
 * paintComponent makes two full passes over the grid: every background and pattern swatch first,
 * then every border line. Both painters put back the Graphics colour they change, and the
 * background painter also puts back the paint.
 */
package app.format.menu;

import emo.commonkit.ColorUtil2;
import emo.dialog.texture.TextureUtil;

import app.cell.CellStyleInfo;
import app.core.model.Workbook2;
import g.border.style.CellBorderSet;
import g.border.style.MergeFinder;
import layout.metrics.ToolbarMetrics;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.TexturePaint;

import javax.swing.JComponent;

public class CellGridComponent extends JComponent {

    /**
     * Inclusive upper bounds shared by every instance, so the grid has maxColumn + 1 columns and
     * maxRow + 1 rows.
     */
    private static int maxColumn = 5;
    private static int maxRow = 6;
    private CellBorderSet table;
    private Workbook2 model;
    /**
     * Rebuilt for every cell that paintCellBackground draws, so it only ever holds the texture of
     * the last cell painted.
     */
    private TexturePaint texturePaint;

    /**
     * 创建单元格网格组件。
     */
    public CellGridComponent(MergeFinder finder, CellBorderSet table) {
        // Only the workbook is kept from the finder; it is passed to resolveEdgeStyle for every
        // cell.
        model = finder.getWorkbook();
        this.table = table;
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        // resolveEdgeStyle takes the row before the column; cell x = 2, y = 3 is placed at pixel
        // (2 * CELL_WIDTH, 3 * CELL_HEIGHT).
        for (int y = 0; y <= maxRow; y++) {
            for (int x = 0; x <= maxColumn; x++) {
                paintCellBackground(g, table.resolveEdgeStyle(y, x, model), x * ToolbarMetrics.CELL_WIDTH, y * ToolbarMetrics.CELL_HEIGHT);
            }
        }

        // Borders run in a second pass because a cell's right and bottom lines lie on its
        // neighbour's left and top edge; filling the neighbour later would paint over them.
        for (int y = 0; y <= maxRow; y++) {
            for (int x = 0; x <= maxColumn; x++) {
                paintCellBorders(g, table.resolveEdgeStyle(y, x, model), x * ToolbarMetrics.CELL_WIDTH, y * ToolbarMetrics.CELL_HEIGHT);
            }
        }
    }

    private void paintCellBackground(Graphics g, CellStyleInfo attributes, int x, int y) {
        Graphics2D g2d = (Graphics2D) g;
        Color oldColor = g2d.getColor();

        // White is used unless the style has a background, in which case the colour comes from the
        // palette by colorIndex; a null result skips the fill but still reaches the texture call.
        Color fill = Color.WHITE;
        if (attributes.hasBackground) {
            fill = ColorUtil2.getColor(model.getPalette(), 268435479, attributes.colorIndex);
        }

        if (fill != null) {
            g2d.setColor(fill);
            g2d.fillRect(x, y, ToolbarMetrics.CELL_WIDTH, ToolbarMetrics.CELL_HEIGHT);
        }

        Color foreground = Color.black;
        if (attributes.hasForeground) {
            foreground = attributes.foreground;
        }

        // The pattern swatch is inset 3 pixels right and 4 down from the cell corner and built
        // from the foreground, black by default, over the fill colour.
        texturePaint = TextureUtil.createTexturePaint(1, foreground, fill);
        Paint oldPaint = g2d.getPaint();
        if (texturePaint != null) {
            try {
                g2d.setPaint(texturePaint);
                g2d.fillRect(x + 3, y + 4, ToolbarMetrics.PATTERN_WIDTH, ToolbarMetrics.PATTERN_HEIGHT);
            } catch (Exception e) {
            }
        }
        // Restoring paint and colour keeps the next cell and the rest of the Swing paint chain
        // unaffected by this cell's texture.
        g2d.setPaint(oldPaint);
        g2d.setColor(oldColor);
    }

    private void paintCellBorders(Graphics g, CellStyleInfo attributes, int x, int y) {
        Color c = g.getColor();
        // A side is drawn only when its flag is set and its index is not negative; lines use the
        // full cell size, so the right edge sits at x + CELL_WIDTH.
        if (attributes.hasLeftBorder && attributes.leftBorderIndex >= 0) {
            g.setColor(attributes.leftBorderColor);
            g.drawLine(x, y, x, y + ToolbarMetrics.CELL_HEIGHT);
        }

        if (attributes.hasRightBorder && attributes.rightBorderIndex >= 0) {
            g.setColor(attributes.rightBorderColor);
            g.drawLine(x + ToolbarMetrics.CELL_WIDTH, y, x + ToolbarMetrics.CELL_WIDTH, y + ToolbarMetrics.CELL_HEIGHT);
        }

        if (attributes.hasTopBorder && attributes.topBorderIndex >= 0) {
            g.setColor(attributes.topBorderColor);
            g.drawLine(x, y, x + ToolbarMetrics.CELL_WIDTH, y);
        }

        if (attributes.hasBottomBorder && attributes.bottomBorderIndex >= 0) {
            g.setColor(attributes.bottomBorderColor);
            g.drawLine(x, y + ToolbarMetrics.CELL_HEIGHT, x + ToolbarMetrics.CELL_WIDTH, y + ToolbarMetrics.CELL_HEIGHT);
        }

        g.setColor(c);
    }
}
