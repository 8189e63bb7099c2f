/*
 * Paints a fixed sample of index or table entries, so a dialog can preview formatting choices. The
 * setters record the layout mode, title prefix, leader style and page-number flags, and
 * setFileName fills the sample with five text/number pairs. paint picks one of seven draw methods
 * by mode. Each draw method chooses a font style and an x position and walks the pairs, calling
 * drawEntry, which builds the label and places the page number or the leader through drawRule.
 * release drops references when the owner is done with the panel.
 */
package app.dialog;

import emo.ebeans.EPanel;
import emo.ebeans.UIConstants;

import app.ribbon.shape.SelectionType;
import app.ui.CommonMetrics;
import app.ui.layout.LayoutSpacing;
import app.core.main.control.MainControl;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Vector;

public class IndexStylePreview extends EPanel {
    private int width;
    private int height;
    private String titlePrefix;
    /**
     * Preview text is 13 points scaled for DPI, and each entry sits lineSpacing below the previous
     * one.
     */
    int textSize = UIConstants.DPIAdjust(13);
    int lineSpacing = CommonMetrics.ITEM_SPACING;
    /**
     * Alternating String and Integer: even indices hold the text and odd ones its entry number, so
     * the draw loops step by two and cast accordingly.
     */
    private Object[] items;
    private boolean active = true;
    /**
     * Selects the draw method in paint; any value outside 0–6 paints only the white background.
     */
    private int mode;
    private app.document.dialog.style.DocumentModel styleInfo;
    private boolean useTitleFormat;
    /**
     * 0 draws no leader; 1–4 choose a dash pattern in drawRule.
     */
    private int lineStyle;
    /**
     * With showPages on, the page number goes at the right edge with a leader instead of after a
     * comma.
     */
    private boolean showPageNumbers;
    private String fileName;
    /**
     * Adds a sample page number to every entry.
     */
    private boolean showPages;
    private MainControl context;
    private Font font;

    public IndexStylePreview(int w, int h, MainControl ctrl) {
        this.width = w;
        this.height = h;
        this.context = ctrl;

        this.setBackground(Color.WHITE);
        this.font = UIConstants.FONT;
    }

    @Override
    public void paint(Graphics g) {

        super.paintComponent(g);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, UIConstants.DPIAdjust(width), UIConstants.DPIAdjust(height));
        if (SelectionType.isPlatform("centos")) {
            Graphics2D g2 = (Graphics2D) g;
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        }
        g.setColor(Color.black);
        g.setFont(this.font);
        if (this.mode == 0) {
            this.drawNumbered(g);
        } else if (this.mode == 3) {
            g.setColor(Color.black);
            this.drawBoldOffset(g);
        } else if (this.mode == 1) {
            g.setColor(Color.black);
            this.drawNumberedLeft(g);
        } else if (this.mode == 2) {
            g.setColor(Color.black);
            this.drawItalicLeft(g);
        } else if (this.mode == 4) {
            g.setColor(Color.black);
            this.drawCentered(g);
        } else if (this.mode == 5) {
            g.setColor(Color.black);
            this.drawPlainLeft(g);
        } else if (this.mode == 6) {
            g.setColor(Color.black);
            this.drawBoldLeft(g);
        }
    }

    /**
     * Plain font, entries indented 30 scaled pixels; the other draw methods differ only in font
     * style, x and starting y.
     */
    private void drawNumbered(Graphics g) {

        Font f = new Font(this.font.getFontName(), 0, this.textSize);
        FontMetrics fm = g.getFontMetrics(f);

        int startY = CommonMetrics.ITEM_SPACING;

        for (int i = 0; i < this.items.length; i += 2) {

            int nm = (Integer) this.items[i + 1];
            g.setFont(f);
            this.drawEntry(g, (String) this.items[i], nm, UIConstants.DPIAdjust(30),
                    UIConstants.DPIAdjust(startY), fm);
            startY += this.lineSpacing;
        }
    }

    private void drawNumberedLeft(Graphics g) {

        Font f = new Font(this.font.getFontName(), 0, this.textSize);
        FontMetrics fm = g.getFontMetrics(f);

        int startY = CommonMetrics.ITEM_SPACING;

        for (int i = 0; i < this.items.length; i += 2) {

            int nm = (Integer) this.items[i + 1];
            g.setFont(f);
            this.drawEntry(g, (String) this.items[i], nm, UIConstants.DPIAdjust(1),
                    UIConstants.DPIAdjust(startY), fm);
            startY += this.lineSpacing;
        }
    }

    /**
     * Font style 2 is Font.ITALIC.
     */
    private void drawItalicLeft(Graphics g) {

        Font f = new Font(this.font.getFontName(), 2, this.textSize);
        FontMetrics fm = g.getFontMetrics(f);

        int startY = CommonMetrics.ITEM_SPACING;

        for (int i = 0; i < this.items.length; i += 2) {

            int nm = (Integer) this.items[i + 1];
            g.setFont(f);
            this.drawEntry(g, (String) this.items[i], nm, UIConstants.DPIAdjust(1),
                    UIConstants.DPIAdjust(startY), fm);
            startY += this.lineSpacing;
        }
    }

    private void drawBoldOffset(Graphics g) {

        Font f = new Font(this.font.getFontName(), 1, this.textSize);
        FontMetrics fm = g.getFontMetrics(f);

        int startY = CommonMetrics.ITEM_SPACING + 6;

        for (int i = 0; i < this.items.length; i += 2) {

            int nm = (Integer) this.items[i + 1];
            g.setFont(f);
            this.drawEntry(g, (String) this.items[i], nm, UIConstants.DPIAdjust(1),
                    UIConstants.DPIAdjust(startY), fm);
            startY += this.lineSpacing;
        }
    }

    /**
     * Style 3 is bold plus italic. x centres a sample made of the prefix, " 1" and, with pages
     * shown, ",11", rather than the drawn label, so every line shares one x. At unit scale, width
     * 200 and a sample 60 wide give x 70.
     */
    private void drawCentered(Graphics g) {

        Font f = new Font(this.font.getFontName(), 3, this.textSize);
        FontMetrics fm = g.getFontMetrics(f);

        int startY = CommonMetrics.ITEM_SPACING;

        for (int i = 0; i < this.items.length; i += 2) {

            int nm = (Integer) this.items[i + 1];
            g.setFont(f);
            String item = this.titlePrefix.concat(" 1");
            if (this.showPages) {
                item = item.concat(",11");
            }
            int w = (int) fm.getStringBounds(item, g).getWidth();
            this.drawEntry(g, (String) this.items[i], nm, (this.width - UIConstants.DPIAdjust(w)) / 2,
                    UIConstants.DPIAdjust(startY), fm);
            startY += this.lineSpacing;
        }
    }

    /**
     * Plain font flush at x 0; drawBoldLeft is the same in bold.
     */
    private void drawPlainLeft(Graphics g) {

        Font f = new Font(this.font.getFontName(), 0, this.textSize);
        FontMetrics fm = g.getFontMetrics(f);

        int startY = CommonMetrics.ITEM_SPACING;

        for (int i = 0; i < this.items.length; i += 2) {

            int nm = (Integer) this.items[i + 1];
            g.setFont(f);
            this.drawEntry(g, (String) this.items[i], nm, 0,
                    UIConstants.DPIAdjust(startY), fm);
            startY += this.lineSpacing;
        }
    }

    private void drawBoldLeft(Graphics g) {

        Font f = new Font(this.font.getFontName(), 1, this.textSize);
        FontMetrics fm = g.getFontMetrics(f);

        int startY = CommonMetrics.ITEM_SPACING;

        for (int i = 0; i < this.items.length; i += 2) {

            int nm = (Integer) this.items[i + 1];
            g.setFont(f);
            this.drawEntry(g, (String) this.items[i], nm, 0,
                    UIConstants.DPIAdjust(startY), fm);
            startY += this.lineSpacing;
        }
    }

    /**
     * The label is the prefix, number, colon and text in title format, or else the text with the
     * number in brackets, so item "文字" with number 3 gives "文字(3)". The sample page number is
     * 2*number-1, so entry 3 shows page 5.
     */
    private void drawEntry(Graphics g, String item, int number, int x, int y, FontMetrics fm) {

        String label;
        if (this.useTitleFormat) {
            // The replacement is stored in titlePrefix, so it persists for later entries and
            // paints until setTitlePrefix is called again.
            if ("(无)".equals(this.titlePrefix)) {
                this.titlePrefix = "题注";
            }
            label = this.titlePrefix + " " + number + ":" + item;
        } else {
            label = item + "(" + number + ")";
        }

        if (this.showPages) {

            if (this.showPageNumbers) {

                // w decides whether the page number is drawn and where the leader starts, at x + w
                // + TEXT_GAP.
                int w = (int) fm.getStringBounds(label, g).getWidth();

                // Right-aligned page number, then a leader line after the label
                if (w <= this.width - CommonMetrics.ITEM_SPACING) {
                    g.drawString("" + (2 * number - 1), (this.width - CommonMetrics.ITEM_SPACING), y);
                }
                g.drawString(label, x, y);

                // The leader is drawn only when the label width is at most width-30, the point
                // where drawRule stops.
                if (w <= this.width - 30) {
                    this.drawRule((Graphics2D) g, this.lineStyle, w + x + LayoutSpacing.TEXT_GAP, y);
                }
            } else {
                // Without right alignment the page number follows a comma, for example "文字(3),5".
                g.drawString(label + "," + (2 * number - 1), x, y);
            }
        } else {
            g.drawString(label, x, y);
        }
    }

    /**
     * Sets a square-capped dash stroke by style: 1 dots 1 on/3 off, 2 dashes 5/5, 3 dots 1/1, and
     * 4 the same as 1 but 2 pixels thick. The line runs along the baseline from startX to
     * width-30. Style 0 or below draws nothing, and a style above 4 draws with the current stroke.
     */
    private void drawRule(Graphics2D g2, int lineStyle, int startX, int startY) {

        if (lineStyle == 1) {
            g2.setStroke(new BasicStroke(1.0f, 2, BasicStroke.JOIN_ROUND, 2.0f, new float[]{1.0f, 3.0f}, 1.0f));
        } else if (lineStyle == 2) {
            g2.setStroke(new BasicStroke(1.0f, 2, BasicStroke.JOIN_MITER, 1.0f, new float[]{5.0f, 5.0f}, 0.0f));
        } else if (lineStyle == 3) {
            g2.setStroke(new BasicStroke(1.0f, 2, BasicStroke.JOIN_ROUND, 2.0f, new float[]{1.0f, 1.0f}, 1.0f));
        } else if (lineStyle == 4) {
            g2.setStroke(new BasicStroke(2.0f, 2, BasicStroke.JOIN_ROUND, 2.0f, new float[]{1.0f, 3.0f}, 1.0f));
        }

        if (lineStyle > 0) {
            g2.drawLine(startX, startY, this.width - 30, startY);
        }
    }

    /**
     * Always produces five pairs, (text, 1) through (text, 5), which is ten array elements in all;
     * fileName is not read.
     */
    private void loadItems() {
        // Entries are stored as text/number pairs
        Vector c = new Vector();

        int total = 5;

        for (int i = 1; i <= total; i++) {
            c.add("文字");
            c.add(i);
        }

        if (c.size() < 1) {
            for (int i = 1; i <= total; i++) {
                c.add("文字");
                c.add(i);
            }
        }
        this.items = c.toArray();
    }

    /**
     * Also rebuilds items, which paint needs.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
        this.loadItems();
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setShowPageNumbers(boolean show) {
        this.showPageNumbers = show;
    }

    public void setUseTitleFormat(boolean use) {
        this.useTitleFormat = use;
    }

    public void setLineStyle(int style) {
        this.lineStyle = style;
    }

    public void setTitlePrefix(String pre) {
        this.titlePrefix = pre;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setShowPages(boolean show) {
        this.showPages = show;
    }

    public void setStyleInfo(app.document.dialog.style.DocumentModel sl) {
        this.styleInfo = sl;
    }

    /**
     * After this, items is null, so paint must not run again.
     */
    public void release() {
        this.font = null;
        this.styleInfo = null;
        this.fileName = null;
        this.items = null;
        this.context = null;
    }
}
