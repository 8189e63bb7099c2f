/*
 * Builds the slideshow help window: a heading label, a close button and a grid of labels filled
 * from ShortcutTable.rows, all in one DPI-scaled font. Timer events drive an animation in
 * actionPerformed that paints a circle and a morphing shape onto an offscreen image and copies it
 * to the dialog. The path builders produce help, arrow and star outlines in DPI-adjusted
 * coordinates. close tells the owning SlideshowPlayer the dialog is no longer showing, and
 * extraAction drops the drawing resources.
 */
package app.slideshow.dialog;

import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.UIConstants;

import app.show.help.text.ShortcutTable;
import app.slideshow.player.ShapeMorpher;
import app.slideshow.player.SlideshowPlayer;

import app.ui.CommonMetrics;
import app.ui.DialogMetrics;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.QuadCurve2D;
import java.awt.image.BufferedImage;

import javax.swing.Timer;

/**
 * 幻灯片放映帮助对话框
 * 
 */
public class SlideshowHelpDialog extends EDialog implements ActionListener, MouseMotionListener {

    protected Dimension size = new Dimension(DialogMetrics.SlideshowHelp.width, DialogMetrics.SlideshowHelp.height);

    protected EPanel contentPanel;

    protected int dialogState;

    private boolean running;

    private BufferedImage background;

    /**
     * Rows 0 to 7 are morph shapes picked by cstep modulo 8; row 8 holds alternating x and y
     * offsets for the circle's path.
     */
    private float[][] shapes;

    private BufferedImage overlay;

    private Graphics2D g2d;

    private Graphics2D imgG2d;

    private int index;

    private Timer timer;

    private int stepLength;

    /**
     * Ticks per morph; every frameLength ticks, new colours and a new step length are chosen.
     */
    private int frameLength = UIConstants.DPIAdjust(120);

    private int count;

    private Color pColor;

    private Color qColor;

    private SlideshowPlayer owner;

    /**
     * Counts completed morph cycles and selects the from and to shapes.
     */
    private int cstep;

    public SlideshowHelpDialog(boolean modal) {
        this(new Frame(), modal);
    }

    public SlideshowHelpDialog(Frame parent, boolean modal) {
        super(parent, modal);

        setTitle("幻灯片放映帮助");

        ELabel label = new ELabel("放映幻灯片时");

        String font;
        // The font family is Dialog when UIConstants.OS is 0, otherwise the first scheme font;
        // size is 12 times DPIZoom, e.g. zoom 1.5 gives 18.
        if (UIConstants.OS == 0) {
            font = "Dialog";
        } else {
            font = UIConstants.FONT_SCHEME[0];
        }
        Font f = new Font(font, Font.PLAIN, (int) (12.0F * (float) UIConstants.DPIZoom));
        label.setFont(f);
        label.added(panel, 0, 0);

        // ok is the button field inherited from EDialog, placed right-aligned on the first row.
        ok = new EButton("关闭");
        ok.setFont(f);
        ok.addActionListener(this);
        setButton(ok, null);
        ok.added(panel, size.width - CommonMetrics.TOOLBAR_BUTTON_SIZE, 0);

        // 不可获得焦点的面板，按行列放置帮助文字
        contentPanel = new UnfocusablePanel();
        // Rows follow the table length with a scaled 8-pixel gap, and cells are added row by row
        // in reading order.
        contentPanel.setLayout(new GridLayout(ShortcutTable.rows.length, 2, UIConstants.DPIAdjust(8), 0));
        for (int i = 0; i < ShortcutTable.rows.length; i++) {
            for (int j = 0; j < ShortcutTable.rows[i].length; j++) {
                ELabel ei = new ELabel();
                ei.setText(ShortcutTable.rows[i][j]);
                ei.setFont(f);
                ei.setBackground(contentPanel.getBackground());
                contentPanel.add(ei);
            }
        }
        contentPanel.added(panel, 0, CommonMetrics.HALF_BORDER + CommonMetrics.ITEM_SPACING);
        // The panel fills the remaining height below its own top edge.
        contentPanel.setSize(size.width, (int) (size.height - contentPanel.getBounds().getY()));
        contentPanel.setBorder(null);
        panel.setBorder(null);
        dialogState = init(0, size.width, size.height);

        addMouseMotionListener(this);
    }

    @Override
    public void close() {
        super.close();
        // owner is null unless setOwner was called.
        if (owner != null) {
            owner.setDialogShowing(false);
        }
    }

    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == ok) {
            this.close();
        }
        if (evt.getSource() == timer) {
            // At each cycle start this picks a step length from 0 to 99, a random colour p and its
            // complement q, and the next shape pair; e.g. p (10, 200, 55) gives q (245, 55, 200).
            if (count % frameLength == 0) {
                stepLength = (int) (Math.random() * 100);
                pColor = new Color((int) (Math.random() * 255), (int) (Math.random() * 255), (int) (Math.random() * 255));
                qColor = new Color(255 - pColor.getRed(), 255 - pColor.getGreen(), 255 - pColor.getBlue());
                cstep++;
            }

            if (g2d != null) {
                imgG2d.drawImage(background, 0, 0, null);

                // index advances by two per tick and wraps at a multiple of the offset row's
                // length; e.g. length 6 gives 0, 2, 4, then 0.
                if (index % shapes[8].length == 0) {
                    index = 0;
                }
                float x = UIConstants.DPIAdjust(10) + shapes[8][index++], y = UIConstants.DPIAdjust(20) + shapes[8][index++];

                imgG2d.setColor(qColor);
                imgG2d.fill(new Ellipse2D.Float(x, y, UIConstants.DPIAdjust(70), UIConstants.DPIAdjust(70)));
                imgG2d.setColor(pColor);
                // The morph is drawn 5 units inside the circle's corner, and the translation is
                // undone so the next tick starts from the untranslated origin.
                imgG2d.translate(x + UIConstants.DPIAdjust(5), y + UIConstants.DPIAdjust(5));
                ShapeMorpher.paintMorph(imgG2d, shapes[cstep % 8], shapes[(cstep + 1) % 8], frameLength, count % frameLength, stepLength);
                imgG2d.translate(-x - UIConstants.DPIAdjust(5), -y - UIConstants.DPIAdjust(5));
                g2d.drawImage(overlay, 0, 0, null);
                count++;
            } else {
                // The first tick only fetches the dialog's graphics, so drawing and count start on
                // the next tick.
                g2d = (Graphics2D) getGraphics();
            }
        }
    }

    @Override
    protected void extraAction() {
        // Drops the drawing state and flushes both images to release their pixel data.
        shapes = null;
        g2d = null;
        imgG2d = null;
        pColor = null;
        qColor = null;
        if (timer != null) {
            timer = null;
        }
        if (background != null) {
            background.flush();
            background = null;
        }

        if (overlay != null) {
            overlay.flush();
            overlay = null;
        }
    }

    /**
     * 帮助图形
     */
    private GeneralPath buildHelpPath() {
        // Three joined quadratic curves run from (0,50) up through (40,25) and (10,25) back down
        // to (50,50), each scaled by DPIAdjust.
        GeneralPath helpPath = new GeneralPath();

        Shape shape1 = new QuadCurve2D.Float(0, UIConstants.DPIAdjust(50), UIConstants.DPIAdjust(25), UIConstants.DPIAdjust(40),
                UIConstants.DPIAdjust(40), UIConstants.DPIAdjust(25));
        helpPath.append(shape1, false);

        shape1 = new QuadCurve2D.Float(UIConstants.DPIAdjust(40), UIConstants.DPIAdjust(25), UIConstants.DPIAdjust(25), 0,
                UIConstants.DPIAdjust(10), UIConstants.DPIAdjust(25));
        helpPath.append(shape1, true);

        shape1 = new QuadCurve2D.Float(UIConstants.DPIAdjust(10), UIConstants.DPIAdjust(25), UIConstants.DPIAdjust(25),
                UIConstants.DPIAdjust(40), UIConstants.DPIAdjust(50), UIConstants.DPIAdjust(50));
        helpPath.append(shape1, true);

        return helpPath;
    }

    /**
     * 箭头图形
     */
    private GeneralPath buildArrowPath() {
        GeneralPath arrowPath = new GeneralPath();

        // A four-pointed outline in a 50 by 60 box, with tips at (0,30), (25,0), (50,30) and
        // (25,60) and waist points 5 units from the centre lines.
        arrowPath.moveTo(0, UIConstants.DPIAdjust(30));
        arrowPath.lineTo(UIConstants.DPIAdjust(20), UIConstants.DPIAdjust(25));
        arrowPath.lineTo(UIConstants.DPIAdjust(25), 0);
        arrowPath.lineTo(UIConstants.DPIAdjust(30), UIConstants.DPIAdjust(25));
        arrowPath.lineTo(UIConstants.DPIAdjust(50), UIConstants.DPIAdjust(30));
        arrowPath.lineTo(UIConstants.DPIAdjust(30), UIConstants.DPIAdjust(35));
        arrowPath.lineTo(UIConstants.DPIAdjust(25), UIConstants.DPIAdjust(60));
        arrowPath.lineTo(UIConstants.DPIAdjust(20), UIConstants.DPIAdjust(35));
        arrowPath.closePath();

        return arrowPath;
    }

    private GeneralPath buildStarPath(int minX, int minY, int maxX, int maxY) {
        // Ten vertices alternate between outer tips and inner corners as fractions of the box; for
        // a 0 to 100 box, the top tip is (50,0), the right tip (100,38), the lower tips (80,100)
        // and (20,100), and the inner bottom corner (50,77).
        float w = maxX - minX;
        float h = maxY - minY;
        float x6 = (minX + maxX) / 2, y6 = minY;
        float x5 = maxX - w * 19 / 50, y5 = minY + h * 19 / 50;
        float x4 = maxX, y4 = y5;
        float x3 = maxX - w * 31 / 100, y3 = minY + h * 31 / 50;
        float x2 = minX + w * 40 / 50, y2 = maxY;
        float x1 = minX + w * 1 / 2, y1 = minY + h * 77 / 100;
        float x7 = minX + w * 10 / 50, y7 = y2;
        float x8 = minX + w * 31 / 100, y8 = y3;
        float x9 = minX, y9 = y5;
        float x10 = minX + w * 19 / 50, y10 = y5;

        GeneralPath starPath = new GeneralPath();
        starPath.moveTo(x6, y6);
        starPath.lineTo(x5, y5);
        starPath.lineTo(x4, y4);
        starPath.lineTo(x3, y3);
        starPath.lineTo(x2, y2);
        starPath.lineTo(x1, y1);
        starPath.lineTo(x7, y7);
        starPath.lineTo(x8, y8);
        starPath.lineTo(x9, y9);
        starPath.lineTo(x10, y10);
        starPath.closePath();

        return starPath;
    }

    public void mouseDragged(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent arg0) {
    }

    public void setOwner(SlideshowPlayer owner) {
        this.owner = owner;
    }

}
