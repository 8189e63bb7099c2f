package app.dialog;

import emo.ebeans.UIConstants;

import app.ui.CommonMetrics;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * 索引选项页的打印预览：按类型（0 缩进式，1 接排式）、页码右对齐、制表位前导符和格式画几个示例索引项。
 */
public class IndexPreview extends JPanel {
    /** 示例索引项：{文字, 级别（0 主索引项，1 次索引项）, 页码}。 */
    private static final Object[][] ENTRIES = {{"Aa", 0, "1"}, {"Ab", 1, "2"}, {"Ac", 1, "3"}, {"Ba", 0, "4"},
        {"Bb", 1, "5"}, {"Ca", 0, "6"}};

    private final int width;

    private boolean rightAlign;

    private int leaderIndex, formatIndex, styleIndex;

    /**
     * width x height 的预览；border 为 true 时画一圈边框。
     */
    public IndexPreview(int width, int height, boolean border) {
        super(null);
        this.width = width;
        setBackground(Color.WHITE);
        if (border) {
            setBorder(javax.swing.BorderFactory.createLineBorder(Color.GRAY));
        }
    }

    public void setRightAlign(boolean rightAlign) {
        this.rightAlign = rightAlign;
    }

    public void setLeaderIndex(int index) {
        leaderIndex = index;
    }

    public void setFormatIndex(int index) {
        formatIndex = index;
    }

    public void setStyleIndex(int index) {
        styleIndex = index;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // 格式 1、6 的主索引项加粗，格式 2、4 用斜体
        Font plain = FunctionSource.getFont(Font.PLAIN), main = FunctionSource.getFont(formatIndex == 1
            || formatIndex == 6 ? Font.BOLD : formatIndex == 2 || formatIndex == 4 ? Font.ITALIC : Font.PLAIN);
        FontMetrics fm = g.getFontMetrics(plain);
        int x0 = CommonMetrics.LINE_OFFSET, right = width - CommonMetrics.LINE_OFFSET, y = fm.getAscent() + 4;
        StringBuilder line = null;
        g.setColor(Color.BLACK);
        for (Object[] e : ENTRIES) {
            boolean sub = (Integer) e[1] == 1;
            if (styleIndex == 1) {
                // 接排式：次索引项接在主索引项之后，以分号分隔
                if (!sub && line != null) {
                    g.drawString(line.toString(), x0, y);
                    y += fm.getHeight() + 2;
                }
                line = sub ? line.append("; ").append(e[0]).append(", ").append(e[2])
                    : new StringBuilder().append(e[0]).append(", ").append(e[2]);
                continue;
            }
            int x = sub ? x0 + UIConstants.DPIAdjust(12) : x0;
            g.setFont(sub ? plain : main);
            g.drawString((String) e[0], x, y);
            int end = x + g.getFontMetrics().stringWidth((String) e[0]) + 3;
            if (rightAlign) {
                int numX = right - fm.stringWidth((String) e[2]);
                g.drawString((String) e[2], numX, y);
                if (leaderIndex > 0) {
                    Graphics2D g2 = (Graphics2D) g;
                    g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f,
                        leaderIndex == 1 ? new float[] {1f, 2f} : leaderIndex == 2 ? new float[] {3f, 2f}
                        : new float[] {1f, 0f}, 0f));
                    g2.drawLine(end, y, numX - 3, y);
                    g2.setStroke(new BasicStroke());
                }
            } else {
                g.drawString(", " + e[2], end - 3, y);
            }
            y += fm.getHeight() + 2;
        }
        if (line != null) {
            g.setFont(plain);
            g.drawString(line.toString(), x0, y);
        }
    }

    /**
     * 释放：预览不再使用。
     */
    public void release() {
        removeAll();
    }
}
