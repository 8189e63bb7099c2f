/*
 * Paints a small envelope preview: a w × h box with a black drop shadow on its right and bottom
 * edges, and inside it a pattern chosen by type. Type 0 or -1 draws corner marks on the whole box,
 * type 1 a cell grid and type 2 stripes, both inside an mw × mh area centred in the box. Size mode
 * 0 or 5 uses one cell geometry (wider cells, 5 × 7) and every other mode uses another (4 × 8).
 * updateLayout recomputes the cell sizes and the panel bounds at construction, on a change of size
 * mode and in setType. The colour, style and text setters only store their value and don't
 * repaint.
 */
package app.stationery.dialog;

import emo.ebeans.EPanel;
import emo.ebeans.UIConstants;

import ui.layout.LayoutConstants;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class EnvelopeIconPanel extends EPanel {

    private int w;
    private int h;
    private int hl;
    private int vl;
    /**
     * Gap between the two lines of a double stripe when style is 0.
     */
    private int step = UIConstants.DPIAdjust(3);
    private int sw = LayoutConstants.PREVIEW_WIDTH;
    private int sh = LayoutConstants.PREVIEW_HEIGHT;
    /**
     * Size of the pattern area, which paintComponent centres inside the w × h box.
     */
    private int mw;
    private int mh;

    private int type;
    private Color lineColor;
    private String text;
    private int style;
    private int size;

    private Font f;
    private FontMetrics fMetrics;

    public EnvelopeIconPanel(int t, int s) {
        super();
        this.type = t;
        this.size = s;
        initDialog();
    }

    private void initDialog() {
        updateLayout();
        setOpaque(true);
        setBackground(UIConstants.WINDOW_BACKCOLOR);
        this.f = UIConstants.FONT;
        fMetrics = getFontMetrics(this.f);
    }

    /**
     * At scale 1, size 0 gives hl 12 and vl 15, so mw = 5*12+6 = 66 and mh = 7*15+3 = 108; other
     * modes give mw = 4*15+2 = 62 and mh = 8*13+6 = 110. The bounds centre the box in sw+10 by
     * sh+10, which is a 5-pixel top offset since h equals sh, and add 3 pixels so the shadow
     * strips fit.
     */
    private void updateLayout() {
        this.h = sh;
        this.w = UIConstants.DPIAdjust(90);
        if (this.size == 0 || this.size == 5) {
            this.hl = UIConstants.DPIAdjust(12);
            this.vl = UIConstants.DPIAdjust(15);
            this.mw = hl * 5 + UIConstants.DPIAdjust(6);
            this.mh = vl * 7 + UIConstants.DPIAdjust(3);
        } else {
            this.hl = UIConstants.DPIAdjust(15);
            this.vl = UIConstants.DPIAdjust(13);
            this.mw = hl * 4 + UIConstants.DPIAdjust(2);
            this.mh = vl * 8 + UIConstants.DPIAdjust(6);
        }
        this.setBounds((sw + UIConstants.DPIAdjust(10) - w) / 2, (sh + UIConstants.DPIAdjust(10) - this.h) / 2, this.w + UIConstants.DPIAdjust(3), this.h + UIConstants.DPIAdjust(3));
    }
    @Override
    protected void paintComponent(Graphics g) {
        //先执行背景刷新
        super.paintComponent(g);

        //绘制
        g.setColor(Color.black);
        // The black strips form the shadow, offset 2 pixels from the corners; the gray fills cover
        // the two 2-pixel gaps at the top right and bottom left.
        g.drawRect(0, 0, this.w, this.h);
        g.fillRect(this.w, UIConstants.DPIAdjust(2), UIConstants.DPIAdjust(3), this.h + 1);
        g.fillRect(UIConstants.DPIAdjust(2), this.h, this.w - UIConstants.DPIAdjust(2), UIConstants.DPIAdjust(3));
        g.setColor(Color.gray);//没做透明，是由填充图形处替代
        g.fillRect(this.w, 0, UIConstants.DPIAdjust(3), UIConstants.DPIAdjust(2));
        g.fillRect(0, this.h, UIConstants.DPIAdjust(2), UIConstants.DPIAdjust(3));

        //type==0或-1时画角标，type==1为方格，type==2为线条
        if (this.type == 0 || this.type == -1) {
            // These marks use the full box rather than the centred pattern area.
            drawCornerMarks(g, 0, 0, this.w, this.h);
        } else if (type == 1) {
            drawGrid(g, (this.w - mw) / 2, (this.h - mh) / 2, this.mw, this.mh);
        } else if (this.type == 2) {
            drawStripes(g, (this.w - mw) / 2, (this.h - mh) / 2, this.mw, this.mh);
        }
    }

    /**
     * 绘制方格所需要的角标线条
     * @param g
     */
    private void drawCornerMarks(Graphics g, int a, int b, int dx, int dy) {
        g.setColor(Color.lightGray);
        g.drawLine(a + UIConstants.DPIAdjust(16), b + UIConstants.DPIAdjust(6), a + UIConstants.DPIAdjust(16), b + UIConstants.DPIAdjust(16));
        g.drawLine(a + UIConstants.DPIAdjust(16), b + UIConstants.DPIAdjust(16), a + UIConstants.DPIAdjust(6), b + UIConstants.DPIAdjust(16));

        g.drawLine(a + dx - UIConstants.DPIAdjust(16), b + UIConstants.DPIAdjust(6), a + dx - UIConstants.DPIAdjust(16), b + UIConstants.DPIAdjust(16));
        g.drawLine(a + dx - UIConstants.DPIAdjust(16), b + UIConstants.DPIAdjust(16), a + dx - UIConstants.DPIAdjust(6), b + UIConstants.DPIAdjust(16));

        g.drawLine(a + UIConstants.DPIAdjust(6), b + dy - UIConstants.DPIAdjust(16), a + UIConstants.DPIAdjust(16), b + dy - UIConstants.DPIAdjust(16));
        g.drawLine(a + UIConstants.DPIAdjust(16), b + dy - UIConstants.DPIAdjust(16), a + UIConstants.DPIAdjust(16), b + dy - UIConstants.DPIAdjust(6));

        g.drawLine(a + dx - UIConstants.DPIAdjust(6), b + dy - UIConstants.DPIAdjust(16), a + dx - UIConstants.DPIAdjust(16), b + dy - UIConstants.DPIAdjust(16));
        g.drawLine(a + dx - UIConstants.DPIAdjust(16), b + dy - UIConstants.DPIAdjust(16), a + dx - UIConstants.DPIAdjust(16), b + dy - UIConstants.DPIAdjust(6));
    }

    private void drawGrid(Graphics g, int a, int b, int dx, int dy) {
        g.setColor(this.lineColor);
        if (this.size != 0 && this.size != 5) {
            //画最外框
            g.drawRect(a, b, dx, dy);
            g.drawRect(a + UIConstants.DPIAdjust(3), b + UIConstants.DPIAdjust(3), dx - UIConstants.DPIAdjust(6), dy - UIConstants.DPIAdjust(6));
            //画竖向线段
            for (int i = 1; i <= 3; i++) {
                g.drawLine(a + UIConstants.DPIAdjust(3) + hl * i - UIConstants.DPIAdjust(4), b + UIConstants.DPIAdjust(3), a + UIConstants.DPIAdjust(3) + hl * i - UIConstants.DPIAdjust(4), b + dy - UIConstants.DPIAdjust(3));
                g.drawLine(a + UIConstants.DPIAdjust(3) + hl * i, b + UIConstants.DPIAdjust(3), a + UIConstants.DPIAdjust(3) + hl * i, b + dy - UIConstants.DPIAdjust(3));
            }
            //画横向线段
            for (int j = 1; j <= 4; j++) {
                for (int i = 1; i <= 8; i++) {
                    g.drawLine(a + UIConstants.DPIAdjust(3) + hl * (j - 1), b + UIConstants.DPIAdjust(3) + vl * i, a + UIConstants.DPIAdjust(3) + hl * j - UIConstants.DPIAdjust(4), b + UIConstants.DPIAdjust(3) + vl * i);
                }
            }
        } else {
            //画最外框
            g.drawRect(a, b, dx, dy);
            g.drawRect(a + UIConstants.DPIAdjust(3), b + UIConstants.DPIAdjust(3), dx - UIConstants.DPIAdjust(6), dy - UIConstants.DPIAdjust(6));
            //画横向线段
            for (int i = 1; i <= 6; i++) {
                g.drawLine(a + UIConstants.DPIAdjust(3), b + UIConstants.DPIAdjust(4) + vl * i - UIConstants.DPIAdjust(4), a + dx - UIConstants.DPIAdjust(5), b + UIConstants.DPIAdjust(4) + vl * i - UIConstants.DPIAdjust(4));
                g.drawLine(a + UIConstants.DPIAdjust(3), b + UIConstants.DPIAdjust(4) + vl * i, a + dx - UIConstants.DPIAdjust(5), b + UIConstants.DPIAdjust(4) + vl * i);
            }
            //画竖向线段
            for (int i = 1; i <= 7; i++) {
                for (int j = 1; j <= 4; j++) {
                    g.drawLine(a + UIConstants.DPIAdjust(3) + hl * j, b + UIConstants.DPIAdjust(3) + vl * (i - 1) + 1, a + UIConstants.DPIAdjust(3) + hl * j, b + UIConstants.DPIAdjust(3) + vl * i - UIConstants.DPIAdjust(4));
                }
            }
        }
        //绘制文字
        if (this.text != null && !this.text.isEmpty()) {
            g.setFont(this.f);
            int txtL = fMetrics.stringWidth(this.text);
            int txtH = fMetrics.getHeight();
            g.setColor(UIConstants.WINDOW_BACKCOLOR);
            g.fillRect(a + (dx - txtL) / 2, b + (dy - txtH) / 2, txtL, txtH);
            g.setColor(Color.black);
            g.drawString(this.text, a + (dx - txtL) / 2, b + dy / 2 + UIConstants.DPIAdjust(5));
        }
    }
    /**
     * 绘制线条
     * @param g
     * @param a
     * @param b
     * @param dx
     * @param dy
     */
    private void drawStripes(Graphics g, int a, int b, int dx, int dy) {
        g.setColor(this.lineColor);
        if (this.size != 0 && this.size != 5) {
            // Six vertical lines spread over the width; with mw 62, d is 12 and the lines fall at
            // 0, 12, …, 60.
            int d = dx / 5;
            //this.style 为 0 时画双线，否则画单线
            if (this.style == 0) {
                for (int i = 0; i <= 5; i++) {
                    g.drawLine(a + d * i, b + UIConstants.DPIAdjust(6), a + d * i, b + dy - UIConstants.DPIAdjust(8));
                    g.drawLine(a + d * i + step, b + UIConstants.DPIAdjust(6), a + d * i + step, b + dy - UIConstants.DPIAdjust(8));
                }
            } else {
                for (int i = 0; i <= 5; i++) {
                    g.drawLine(a + d * i, b + UIConstants.DPIAdjust(6), a + d * i, b + dy - UIConstants.DPIAdjust(8));
                }
            }
        } else {
            // This local h hides the field. With mh 108 each of the eight rows is 13 high, and a
            // line is drawn across the middle of each row, at 6, 19, and so on.
            int h = dy / 8;
            if (this.style == 0) {
                for (int i = 0; i < 8; i++) {
                    g.drawLine(a, b + h * i + h / 2, a + dx, b + h * i + h / 2);
                    g.drawLine(a, b + h * i + h / 2 + step, a + dx, b + h * i + h / 2 + step);
                }
            } else {
                for (int i = 0; i < 8; i++) {
                    g.drawLine(a, b + h * i + h / 2 + 1, a + dx, b + h * i + h / 2 + 1);
                }
            }
        }
        //绘制文字
        if (this.text != null && !this.text.isEmpty()) {
            g.setFont(this.f);
            int txtL = fMetrics.stringWidth(this.text);
            int txtH = fMetrics.getHeight();
            g.setColor(UIConstants.WINDOW_BACKCOLOR);
            g.fillRect(a + (dx - txtL) / 2, b + (dy - txtH) / 2, txtL, txtH);
            g.setColor(Color.black);
            g.drawString(this.text, a + (dx - txtL) / 2, b + dy / 2 + UIConstants.DPIAdjust(5));
        }
    }

    public void setLineColor(Color c) {
        this.lineColor = c;
    }

    /**
     * Recomputes the layout only when the mode actually changes; the caller must repaint.
     */
    public void setSizeMode(int mode) {
        if (this.size != mode) {
            this.size = mode;
            updateLayout();
        }
    }

    public void setLineStyle(int styleMode) {
        this.style = styleMode;
    }

    @Override
    public void setText(String s) {
        this.text = s;
    }

    /**
     * Re-runs updateLayout and repaints, so a new pattern shows at once.
     */
    public void setType(int type) {
        this.type = type;
        updateLayout();
        repaint();
    }
}
