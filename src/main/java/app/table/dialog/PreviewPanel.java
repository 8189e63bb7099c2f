package app.table.dialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * 斜线表头的预览：一个表头单元格和所选样式的斜线（样式 0 无斜线，1、2 一条，3-6 两条，7 三条），
 * 斜线都从单元格左上角画出。
 */
public class PreviewPanel extends JPanel {
    private int style;

    public PreviewPanel(int width, int height) {
        setPreferredSize(new Dimension(width, height));
        setBackground(Color.WHITE);
    }

    public void setStyleIndex(int style) {
        this.style = style;
    }

    /** 显示样式 style 并重画。 */
    public void showStyle(int style) {
        this.style = style;
        repaint();
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        int w = getWidth() - 1, h = getHeight() - 1;
        g.setColor(Color.GRAY);
        g.drawRect(0, 0, w, h);
        g.setColor(Color.BLACK);
        // 各样式斜线的终点（以宽、高的一半为单位）
        int[][] ends = {{}, {2, 2}, {2, 2}, {2, 1, 2, 2}, {2, 2, 1, 2}, {2, 1, 2, 2}, {2, 2, 1, 2}, {2, 1, 2, 2, 1, 2}};
        int[] e = ends[Math.max(0, Math.min(style, ends.length - 1))];
        for (int i = 0; i < e.length; i += 2) {
            g.drawLine(0, 0, e[i] * w / 2, e[i + 1] * h / 2);
        }
    }
}
